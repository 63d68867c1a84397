/*
 * A vertical ScrollView page that inflates cell_view into itself and holds the CellLayout found
 * there. While measuring, it sizes the grid from the device profile's columns and rows, adding
 * rows when itemCount needs more, and lets the layout grow taller than the viewport so it can
 * scroll. Callers set itemCount before the next measure pass.
 */
package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import unnamed.GridConfig;
import unnamed.LauncherApp;
import unnamed.PageView;

public class CellView extends ScrollView implements PageView {
    private CellLayout cellLayout;
    private int itemCount;

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public CellView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        cellLayout = (CellLayout) findViewById(R.id.cell_content);
        cellLayout.setChildrenDrawnWithCacheEnabled(true);
        cellLayout.setChildrenDrawingCacheEnabled(true);
    }

    private void initView() {
        itemCount = 0;
        // Attaching the inflated layout to this view is what lets onFinishInflate find
        // cell_content among its children.
        inflate(getContext(), R.layout.cell_view, this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);

        GridConfig gridConfig = LauncherApp.getInstance().deviceProfile.gridConfig;

        int columns = gridConfig.numColumns;
        int rows = gridConfig.numRows;
        // Always includes one spare row: 12 items in 4 columns gives 4 rows, and 11 gives 3.
        // numColumns must be non-zero or the integer division throws.
        int neededRows = (itemCount / columns) + 1;

        rows = Math.max(rows, neededRows);



        cellLayout.setGridSize(columns, rows);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);

        // grow by one row height for every row beyond the configured count
        int additionalRows = neededRows - gridConfig.numRows;
        // Example: numColumns 4, numRows 3 and itemCount 13 give neededRows 4, so the grid gets 4
        // rows and the height grows by one cellHeight.
        if(additionalRows > 0)
            heightSize += additionalRows * gridConfig.cellHeight;

        // AT_MOST lets the CellLayout choose a smaller size; 5 is added on top of the computed
        // height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize + 5, MeasureSpec.AT_MOST);


        cellLayout.measure(childWidthSpec, childHeightSpec);

    }


    public CellLayout getContent() {
        return cellLayout;
    }


    @Override
    public final void clearCells() {
        cellLayout.removeAllViews();
        cellLayout.setLayerType(View.LAYER_TYPE_NONE, null);
    }




    @Override
    public int getPageChildCount() {
        return cellLayout.getChildCount();
    }


    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
