/*
 * ViewPager whose height wraps its tallest child instead of filling the parent, and which
 * re-measures whenever pages are added or removed.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WrapViewPager extends ViewPager implements ViewGroup.OnHierarchyChangeListener {


    public WrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnHierarchyChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        // Each child is measured with no height limit, and height keeps the largest result,
        // staying 0 when there are no children.
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if(h > height)
                height = h;
        }

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Adding a page may change the tallest height, so a new layout pass is requested.
        requestLayout();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        requestLayout();
    }
}
