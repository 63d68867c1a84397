/*
 * Recycler view for the widget list whose fast-scroll bar is driven by the WidgetsModel's package
 * list. updateScrollPosition and getSectionName both fill the shared scrollAnchor from the first
 * visible child through captureAnchor. They then derive the thumb offset or a scroll target from
 * the anchor's row index, offset and height. setWidgets must be called before either, as both read
 * the package count. dispatchDraw clips drawing to the area inside backgroundPadding.
 */
package net.telrero.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.BaseRecyclerView;
import net.telrero.launcher.R;

import unnamed.WidgetsModel;

/**
 * The widgets list view container.
 */
public class WidgetsRecyclerView extends BaseRecyclerView {

    private WidgetsModel widgets;

    /**
     * Reused scratch object; captureAnchor overwrites all three fields on every call.
     */
    private ScrollAnchor scrollAnchor = new ScrollAnchor();

    /**
     * Constructor supporting the layout hierarchy.
     */
    public WidgetsRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Constructor supporting the layout hierarchy.
     */
    public WidgetsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor supporting the layout hierarchy.
     */
    public WidgetsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor supporting the layout hierarchy.
     */
    public WidgetsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        a((RecyclerView.j) this);
    }

    @Override
    public int getTrackColor(int mScrollState) {
        return Color.WHITE;
    }

    @Override
    public int getThumbInactiveColor(int mScrollState) {
        return getResources().getColor(R.color.widgets_view_fastscroll_thumb_inactive_color);
    }

    /**
     * Sets the widgets model.
     */
    public void setWidgets(WidgetsModel widgets) {
        this.widgets = widgets;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children that scroll into the padding are clipped there instead of being drawn.
        canvas.clipRect(backgroundPadding.left, backgroundPadding.top, getWidth() -
                        backgroundPadding.right,
                getHeight() - backgroundPadding.bottom);
        super.dispatchDraw(canvas);
    }

    @Override
    public String getSectionName(float touchFraction) {
        String sectionName = "";
        int numItems = widgets.getPackageCount();
        if (numItems == 0) {
            sectionName = "";
        } else {
            c();
            captureAnchor(scrollAnchor);

            float touchFractionY = touchFraction * numItems;
            // The scroll height is computed from the package count and the anchor's row height, so
            // every row is assumed to be as tall as the first visible one. Its product with
            // touchFraction, negated, goes to the layout manager.
            int roundedUpFraction = getAvailableScrollHeight(numItems, scrollAnchor.rowHeight, 0);
            ((LinearLayoutManager) getLayoutManager()).a(0,
                    (int) -(roundedUpFraction * touchFraction));
            int index = (int) ((touchFraction == 1
                    ? touchFractionY - 1
                    : touchFractionY));
            sectionName = widgets.getPackageItem(index).sectionName;
        }
        return sectionName;
    }

    @Override
    public void updateScrollPosition() {
        int numItems = widgets.getPackageCount();
        if (numItems == 0) {
            // With no packages, or no usable anchor row, the thumb offset is set to -1, -1 instead
            // of being derived from the anchor.
            scrollBar.setThumbOffset(-1, -1);
        } else {
            captureAnchor(scrollAnchor);
            if (scrollAnchor.rowIndex < 0) {
                scrollBar.setThumbOffset(-1, -1);
            } else {
                synchronizeScrollBarThumbOffset(scrollAnchor, numItems, 0);
            }
        }
    }

    /**
     * Manually capture the scroll position from the first visible item.
     */
    private void captureAnchor(ScrollAnchor scrollAnchor) {
        // Resetting to -1 first means an empty model leaves a "no anchor" state rather than values
        // from the previous call.
        scrollAnchor.rowIndex = -1;
        scrollAnchor.rowTopOffset = -1;
        scrollAnchor.rowHeight = -1;
        if (widgets.getPackageCount() == 0) {
            return;
        }

        // The first attached child is the anchor, and its height serves as the row height in the
        // later scroll math.
        final View child0 = getChildAt(0);
        scrollAnchor.rowIndex = d(child0);
        scrollAnchor.rowTopOffset = getLayoutManager().j(child0);
        scrollAnchor.rowHeight = child0.getHeight();
    }
}
