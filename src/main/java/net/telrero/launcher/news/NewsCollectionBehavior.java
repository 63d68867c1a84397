/*
 * Behavior for a view that scrolls under an AppBarLayout; layout and scrolling come from the
 * support library's ScrollingViewBehavior unchanged.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Logger;

/**
 * A ScrollingViewBehavior whose two MotionEvent handlers add debug logging, and one of them also
 * changes the result.
 */
public class NewsCollectionBehavior extends AppBarLayout.ScrollingViewBehavior {


    public NewsCollectionBehavior(){
        super();
    }
    public NewsCollectionBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // Interception is left to the base behavior; only the child's top and the decision are
        // logged.
        boolean result = super.onInterceptTouchEvent(parent, child, ev);
        Logger.debug("child "+child.getTop()+" result "+result);
        return result;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // The base handler still runs, but its result is only logged, and returning true reports
        // every touch event as handled.
        boolean result = super.onTouchEvent(parent, child, ev);
        Logger.debug("result "+result);
        return true;
    }
}
