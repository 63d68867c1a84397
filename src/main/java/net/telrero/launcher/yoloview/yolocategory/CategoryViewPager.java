/*
 * A view pager whose addView and removeViewInLayout overrides only pass their arguments to the
 * base class, so it lays out and pages exactly like a plain ViewPager.
 */
package net.telrero.launcher.yoloview.yolocategory;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CategoryViewPager extends ViewPager {

    public CategoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void removeViewInLayout(View view) {
        super.removeViewInLayout(view);
    }
}
