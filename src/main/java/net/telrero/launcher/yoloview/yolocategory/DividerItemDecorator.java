/*
 * Draws a divider drawable between the items of a recycler view laid out by a LinearLayoutManager.
 * The divider comes from the listDivider attribute resolved for the given attribute set, and its
 * intrinsic size is cached. getItemOffsets reserves that much room before each item after the
 * first, and onDraw paints the divider into that room, above items in vertical lists and at their
 * left in horizontal ones. With any other layout manager, getOrientation throws
 * IllegalStateException.
 */
package net.telrero.launcher.yoloview.yolocategory;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecorator extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;

    public DividerItemDecorator(Context context, AttributeSet atts) {
        // The theme must define listDivider, because the intrinsic sizes are read from the
        // drawable straight away.
        TypedArray a = context.obtainStyledAttributes(atts, new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        dividerWidth = divider.getIntrinsicWidth();
        dividerHeight = divider.getIntrinsicHeight();
        // The TypedArray goes back to the system for reuse, so it must not be read after this
        // call.
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space goes on the top or left side, the same side the divider is drawn on. Views for
        // which getChildAdapterPosition returns 0 or less get no offset.
        if (parent.getChildAdapterPosition(view) >= 1) {
            int orientation = getOrientation(parent);
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.top = dividerHeight;
            } else {
                outRect.left = dividerWidth;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (divider == null) {
            super.onDraw(c, parent, state);
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Starts at the second attached child, so the first child on screen is drawn with no
            // divider above it.
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider fills the space just above the top margin. Example: top 120,
                // topMargin 8, height 2 gives bounds 110 to 112.
                int bottom = child.getTop() - params.topMargin;
                int top = bottom - divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else { //horizontal
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();


            int childCount = parent.getChildCount();
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Unlike the vertical case, the divider starts at the outer edge of the left
                // margin and extends rightward. Example: left 200, leftMargin 4, width 3 gives
                // bounds 196 to 199.
                int left = child.getLeft() - params.leftMargin;
                int right = left + divider.getIntrinsicWidth();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Orientation is read on every call, so a change to the layout manager's orientation shows on
     * the next layout or draw.
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
