/*
 * Shows a list of items as a grid of child views, at most itemsPerRow to a row, with childSpacing
 * around and between them. Subclasses give the first list through loadItems and build each child
 * through createItemView. updateItems moves every existing child into a RecycledViewPool keyed by
 * span, then builds one child per item, handing each a pooled view. onMeasure gives every child
 * the same column width and adds up the row heights, and onLayout places the children left to
 * right, wrapping after itemsPerRow.
 */
package net.telrero.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.RecycledViewPool;

public abstract class CollectionView<T> extends ViewGroup {
    protected int childSpacing;
    private int itemsPerRow;
    private RecycledViewPool recycler;

    protected List<T> items;

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initialize must run before refresh, because updateItems uses the recycler. loadItems
        // runs while the superclass constructor is still running, before the subclass's own field
        // initializers, so it cannot rely on them.
        initialize(context);
        items = loadItems(context);
        refresh();
    }

    protected void initialize(Context context) {
        recycler = new RecycledViewPool();
        itemsPerRow = 5;
    }

    public int getMaxItemInRow() {
        return itemsPerRow;
    }

    public void setMaxItemInRow(int count) {
        itemsPerRow = count;
    }

    public List<T> getData() {
        return items;
    }

    public void setItems(List<T> newItems) {
        updateItems(newItems, false);
    }

    /**
     * Rebuilds the item views from the current list.
     */
    public void refresh() {
        // Passing add=true keeps the list as it is and only rebuilds the child views from it.
        updateItems(null, true);
    }

    protected abstract List<T> loadItems(Context context);
    protected abstract View createItemView(T item, View recycledView, ViewGroup parent);
    public void setChildSpacing(int spacing) {
        childSpacing = spacing;
    }

    /**
     * The span is the key for the recycled-view pool; by default every item has span 2.
     */
    protected int getItemSpan(T item) {
        return 2;
    }

    public void updateItems(List<T> newItems, boolean add) {
        // The loop counts the children down but always takes index 0, because removeView shifts
        // the remaining children forward. The child's tag is passed as the item, so getItemSpan
        // sees whatever createItemView stored there.
        for (int i = getChildCount(); i > 0; i--) {
            View child = getChildAt(0);
            recycler.recycleView(child, getItemSpan((T) child.getTag()));
            removeView(child);
        }
        if (items == null) {
            items = new ArrayList<>();
        }

        // When add is false the list is replaced; a null newItems leaves it empty.
        if (!add) {
            items.clear();
            if (newItems != null) items.addAll(newItems);
        }

        for (int i = 0; i < items.size(); i++) {
            addView(createItemView(items.get(i), recycler.getRecycledView(getItemSpan(items.get(i))), this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (CollectionUtils.isNullOrEmpty(items)) {
            setMeasuredDimension(0,0);
            return;
        }
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int children = getChildCount();
        // Column width is the total width minus the two outer margins and the (itemsPerRow-1)
        // inner gaps, split evenly. For example w=600, spacing 10 and 5 per row give (600-20-40)/5
        // = 108, and integer division drops any remainder; itemsPerRow must be positive.
        int gap = (w - (2 * childSpacing) - ((itemsPerRow - 1) * childSpacing)) / itemsPerRow;
        // Height starts with the top margin, and each row adds one spacing plus its height, which
        // leaves a spacing below the last row.
        int h = childSpacing;

        int widthSpec = MeasureSpec.makeMeasureSpec(gap, MeasureSpec.EXACTLY);

        // each row adds the height of its first child plus the spacing
        boolean newRow = true;
        int index = 1;
        for (int i = 0; i < children; i++) {
            View child = getChildAt(i);
            // Each child gets the parent's height spec unchanged, so only its width is fixed.
            child.measure(widthSpec, heightMeasureSpec);
            if (newRow) {
                    index = 1;
                    h += childSpacing + child.getMeasuredHeight();
            }
            // With itemsPerRow 5, index runs from 1 to 5; after the fifth child it reaches 6, so
            // the next child starts a new row.
            index++;
            newRow = index > itemsPerRow;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int children = getChildCount();
        int top = childSpacing;
        int left = childSpacing;
        int index = 1;
        for (int i = 0; i < children; i++) {
            View child = getChildAt(i);

            // Children are placed at their measured sizes, relative to this view, and the l and t
            // arguments are not used. A row moves down by the height of the child that ends it.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            index++;
            if (index > itemsPerRow) {
                index = 1;
                top += childSpacing + child.getMeasuredHeight();
                left = childSpacing;
            }
            else {
                left += childSpacing + child.getMeasuredWidth();
            }
        }
    }
}
