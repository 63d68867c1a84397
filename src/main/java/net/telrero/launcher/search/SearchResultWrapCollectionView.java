/*
 * A ViewGroup that lays adapter views out in wrapping rows, like words in a line of text, with a
 * fixed gap around each item. When the adapter reports a change, it recycles all children into a
 * ViewRecycler and builds one new child per item; there is no partial update. onMeasure and
 * onLayout walk the children in the same order with the same wrapping test. The gap is also
 * applied at the left edge, at the top and below each row.
 */
package net.telrero.launcher.search;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import unnamed.Logger;
import unnamed.ViewRecycler;

public class SearchResultWrapCollectionView extends ViewGroup {

    private BaseAdapter adapter;
    /**
     * A change and an invalidation are treated the same way: both rebuild every child.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            rebuildChildren();
        }
    };
    /**
     * The pool lets a rebuild hand views from the previous round back to the adapter as convert
     * views.
     */
    private ViewRecycler viewPool = new ViewRecycler();
    /**
     * Stays 0 until setChildSpacing is called, in which case items touch each other and the edges.
     */
    private int itemSpacing;

    public SearchResultWrapCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildSpacing(int spacingPx) {
        this.itemSpacing = spacingPx;
    }

    /**
     * Empties the group and then creates one child per adapter item. Every removed child is filed
     * in the pool under the view type of position 0.
     */
    private void rebuildChildren() {
        int childCount = getChildCount();

        if(adapter != null){
            // childCount is captured before the loop, and index 0 is removed each time, so the
            // loop runs once per original child even though getChildCount shrinks.
            while (childCount > 0) {
                View child = getChildAt(0);
                removeView(child);
                viewPool.recycle(child, adapter.getItemViewType(0));
                childCount--;
            }
        }

        int total = adapter.getCount();
        for(int i = 0; i < total; i++) {
            View view = viewPool.obtain(adapter.getItemViewType(i));
            // The pooled view is passed as the convert view, and whatever the adapter returns is
            // added.
            view = adapter.getView(i, view, this);
            addView(view);
        }

        Logger.debug("");
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Swaps adapters. Children are recycled under the old adapter's view type, the observer moves
     * from the old adapter to the new one, and then children are built for the new adapter. The
     * new adapter must not be null, since it is registered without a check.
     */
    public void setAdapter(BaseAdapter adapter) {
        int childCount = getChildCount();
        if (this.adapter != null) {
            while (childCount > 0) {
                View child = getChildAt(0);
                removeView(child);
                viewPool.recycle(child, this.adapter.getItemViewType(0));
                childCount--;
            }
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(adapterObserver);

        int total = adapter.getCount();
        for(int i = 0; i < total; i++) {
            View view = viewPool.obtain(adapter.getItemViewType(i));
            view = adapter.getView(i, view, this);
            addView(view);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;

        // With no adapter or no items the view takes no space, whatever the specs allow.
        if (adapter == null || adapter.getCount() == 0) {
            setMeasuredDimension(measuredWidth, measuredHeight);
            return;
        }

        // getDefaultSize gives the spec's size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
        // an unbounded width makes every child wrap onto its own row.
        measuredWidth = getDefaultSize(0, widthMeasureSpec);
        int childCount = getChildCount();
        measuredHeight = itemSpacing;
        int rowWidth = itemSpacing;
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Example: width 300, gap 8, children 100 wide and 40 tall. The first two give
            // rowWidth 116 and 224. The third gives 332, which is over 300, so height becomes
            // 8+48=56 and the row restarts at 116. The last child then adds 48, for a total of
            // 104.
            rowWidth += child.getMeasuredWidth() + itemSpacing;
            if (rowWidth > measuredWidth) {
                measuredHeight += child.getMeasuredHeight() + itemSpacing;
                // The new row starts with the leading gap plus the child that wrapped and its
                // trailing gap.
                rowWidth = itemSpacing + child.getMeasuredWidth() + itemSpacing;
            }

            // Closes the last row, which no wrap has counted yet.
            if (i == childCount - 1) {
                measuredHeight += child.getMeasuredHeight() + itemSpacing;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children left to right, wrapping to a new row when the width runs out.
        int childCount = getChildCount();
        int layoutWidth = r - l;

        // Top edge of the current row; rows start one gap below the top.
        int prevHight = itemSpacing;

        int prevRight = itemSpacing;
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            // Same test as in onMeasure: a child fits when its right edge plus a trailing gap
            // stays within the width. In the onMeasure example, the third child starts a new row
            // at top 56 and left 8.
            if (child.getMeasuredWidth() + prevRight + itemSpacing <= layoutWidth) {
                child.layout(prevRight, prevHight, prevRight + child.getMeasuredWidth(), prevHight + child.getMeasuredHeight());
                prevRight += (child.getMeasuredWidth() + itemSpacing);
            } else {
                // The row advances by the wrapping child's own height, as in onMeasure, so the two
                // stay in agreement.
                prevHight += (child.getMeasuredHeight() + itemSpacing);
                prevRight = itemSpacing;

                child.layout(prevRight, prevHight, prevRight + child.getMeasuredWidth(), prevHight + child.getMeasuredHeight());
                prevRight += (child.getMeasuredWidth() + itemSpacing);
            }
        }
    }
}
