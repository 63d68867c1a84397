package net.telrero.launcher.news;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Logger;
import unnamed.ho;

/**
 * A ScrollingViewBehavior whose overrides all forward to the superclass, except the two
 * MotionEvent handlers. Those add debug logging, and one of them also changes the result.
 */
public class NewsCollectionBehavior extends AppBarLayout.ScrollingViewBehavior {


    public NewsCollectionBehavior(){
        super();
    }
    /**
     * CoordinatorLayout needs this constructor when the behavior is named in layout XML. The
     * no-argument one serves creation in code.
     */
    public NewsCollectionBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean a(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean result = super.a(parent, child, ev);
        // Logs the child's top along with the result, and returns the result unchanged.
        Logger.debug("child "+child.getTop()+" result "+result);
        return result;
    }

    /**
     * Always returns true. The superclass result is only logged and never passed on.
     */
    @Override
    public boolean b(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean result = super.b(parent, child, ev);
        Logger.debug("result "+result);
        return true;
    }

    /**
     * This override and every one below only call super with the same arguments and return its
     * result. Removing any of them leaves behavior unchanged.
     */
    @Override
    public boolean a(CoordinatorLayout parent, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return super.a(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean b(CoordinatorLayout parent, View child, View dependency) {
        return super.b(parent, child, dependency);
    }

    @Override
    public boolean c(CoordinatorLayout parent, View child, View dependency) {
        return super.c(parent, child, dependency);
    }

    @Override
    public boolean a(CoordinatorLayout coordinatorLayout, View child, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        return super.a(coordinatorLayout, child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    protected void b(CoordinatorLayout parent, View child, int layoutDirection) {
        super.b(parent, child, layoutDirection);
    }

    @Override
    public boolean a(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        return super.a(coordinatorLayout, child, layoutDirection);
    }

    @Override
    public boolean a(int nestedScrollAxes) {
        return super.a(nestedScrollAxes);
    }

    @Override
    public int b() {
        return super.b();
    }

    @Override
    public int c(CoordinatorLayout parent, View child) {
        return super.c(parent, child);
    }

    @Override
    public float d(CoordinatorLayout parent, View child) {
        return super.d(parent, child);
    }

    @Override
    public boolean e(CoordinatorLayout parent, View child) {
        return super.e(parent, child);
    }

    @Override
    public void d(CoordinatorLayout parent, View child, View dependency) {
        super.d(parent, child, dependency);
    }

    @Override
    public void b(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        super.b(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void a(CoordinatorLayout parent, View child, View dependency) {
        super.a(parent, child, dependency);
    }

    @Override
    public void a(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.a(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void a(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.a(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean a(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.a(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean a(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.a(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public ho a(CoordinatorLayout coordinatorLayout, View child, ho insets) {
        return super.a(coordinatorLayout, child, insets);
    }

    @Override
    public void a(CoordinatorLayout parent, View child, Parcelable state) {
        super.a(parent, child, state);
    }

    @Override
    public Parcelable b(CoordinatorLayout parent, View child) {
        return super.b(parent, child);
    }
}
