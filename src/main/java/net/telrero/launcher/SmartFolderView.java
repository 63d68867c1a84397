/*
 * A vertical scroll page that shows one folder's grid of items. folderId picks the folder in
 * Launcher.smartFolders whose item count sets how many rows the CellLayout gets and how tall it is
 * measured, so the page can scroll past the visible height. Vertical overscroll is limited to a
 * fixed distance that scales with screen density.
 */
package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import unnamed.FolderInfo;
import unnamed.GridConfig;
import unnamed.LauncherApp;
import unnamed.PageView;

/**
 * A scrollable page showing the contents of one folder.
 */
public class SmartFolderView extends ScrollView implements PageView {

    private CellLayout cellContent;
    Long folderId;
    /**
     * Vertical overscroll limit in pixels, 10 times the display density; a density of 2.0 gives
     * 20.
     */
    private int overScrollMax;
    private Context context;

    public SmartFolderView(Context context) {
        super(context);
        this.context = context;
        this.initOverScrollDistance();
    }

    public SmartFolderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        this.initOverScrollDistance();
    }

    public SmartFolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initOverScrollDistance();
    }

    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Replaces the framework's vertical overscroll limit with overScrollMax; the horizontal
        // limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, overScrollMax, isTouchEvent);
    }

    static SmartFolderView inflateFolder(Context context) {
        // With a null root, layout params from the layout's root element are not applied to the
        // returned view.
        return (SmartFolderView) LayoutInflater.from(context).inflate(R.layout.yolo_folder, null);
    }

    private void initOverScrollDistance() {
        float density = context.getResources().getDisplayMetrics().density;
        overScrollMax = (int) (density * 10);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs a CellLayout child with id folder_content; every later measure and page call uses
        // cellContent.
        this.cellContent = (CellLayout) findViewById(R.id.folder_content);
        this.cellContent.setChildrenDrawnWithCacheEnabled(true);
        this.cellContent.setChildrenDrawingCacheEnabled(true);
    }


    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    /**
     * Rows needed = items / columns + 1, always one spare: with 4 columns, 13 items give 4 rows
     * and 8 items give 3. A folder missing from smartFolders counts as empty and gets 1 row. The grid
     * never has fewer rows than the profile.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The page takes exactly the size it is offered, whatever its content needs; the grid
        // inside is measured separately below.
        setMeasuredDimension(contentWidth, contentHeight);

        GridConfig profile = LauncherApp.getInstance().deviceProfile.gridConfig;

        int numCellsX = profile.numColumns;
        int numCellsY = profile.numRows;

        FolderInfo folderInfoForUI = Launcher.smartFolders.get(folderId);
        int numCellsHigh = ((folderInfoForUI != null ? folderInfoForUI.contents.size() : 0) / numCellsX) +
                1;
        int numRows = Math.max(numCellsY, numCellsHigh);

        cellContent.setGridSize(numCellsX, numRows);
        // The grid may be at most as wide as the page.
        int cellContentWidth = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);

        // Extra height is added only when needed rows exceed the profile's rows: with 5 profile
        // rows, 7 needed, cellHeight 100 and a visible height of 800, this gives 2*100+800=1000,
        // then 1005.
        int cellContentHeight = numCellsHigh - numCellsY;
        if (cellContentHeight > 0) {
            // We need to resize the folder to fit the contents
            cellContentHeight = (cellContentHeight * profile.cellHeight) + contentHeight;
        } else {
            // Otherwise the visible height is enough
            cellContentHeight = contentHeight;
        }

        // A little extra space for the extra scroll
        cellContentHeight += 5;

        cellContentHeight = MeasureSpec.makeMeasureSpec(cellContentHeight, MeasureSpec.AT_MOST);

        cellContent.measure(cellContentWidth, cellContentHeight);
    }

    public CellLayout getContent() {
        return cellContent;
    }


    @Override
    public final void removeAllViewsOnPage() {
        cellContent.removeAllViews();
        // Also drops any layer set on the grid.
        cellContent.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public int getPageChildCount() {
        return cellContent.getChildCount();
    }


}
