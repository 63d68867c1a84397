/*
 * Lays out its children on a fixed grid. setCellDimensions sets the cell size in pixels, and each
 * child's CellLayout.LayoutParams give its cell and span. Measuring sizes each child to span times
 * cell size, and layout places it at cell index times cell size, with no gaps or padding.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.telrero.launcher.CellLayout;

/**
 * The item views of one CellLayout, each sized and placed by its cell and span.
 */
public class ShortcutsContainer extends ViewGroup {
    private int cellWidth;
    private int cellHeight;

    public ShortcutsContainer(Context context) {
        super(context);
    }

    /**
     * Must be called before measuring, because with the default zero every child measures to zero
     * size. This method does not request a new layout.
     */
    public void setCellDimensions(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child must carry CellLayout.LayoutParams, or this cast throws
            // ClassCastException.
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.cellVSpan * cellHeight, MeasureSpec.EXACTLY));
        }
        // The container takes whatever size its parent offers, whatever its children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Example: cellX 2 with cellWidth 100 puts the left edge at 200, and a horizontal span
            // of 2 measured the child 200 wide, so its right edge is 400.
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
