/*
 * Stacks a collapsible header above a pull-to-refresh RecyclerView and scrolls the whole container
 * vertically to hide or reveal that header. onInterceptTouchEvent decides when a vertical drag
 * belongs to the container rather than the list. onTouchEvent then turns finger motion into
 * scrollTo calls, clamped so the scroll never goes below zero. Each scroll change reports the
 * hidden fraction of the header, from 0 to 1, to the header and to an optional callback. The list
 * view must be set before touches arrive, because interception reads its refresh state.
 */
package com.ixnebex.recycleviewextentsion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 用于展示可下滑收缩头部高度的View
 *
 */
public class ScrollableContainer<T extends View & ScrollableContainer.ScrollCallback> extends ViewGroup{
    private String TAG = "ScrollableContainer";
    private T collapsibleView;
    private PullToRefreshRecyclerView ptrView;

    /**
     * Minimum travel in pixels before a move counts as a drag, scaled for the device density.
     */
    private final int touchSlop;

    /**
     * Pointer position at the last consumed event; each move is measured against it, and it is
     * advanced only when the container claims the motion.
     */
    private float lastY;
    private float lastX;
    private float downX;
    private float downY;

    /**
     * True once the container has claimed the current gesture; it is cleared on DOWN, UP and
     * CANCEL.
     */
    private boolean intercepting;
    private ScrollCallback callback;

    public ScrollableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCollapsibeView(int layoutId){
        // The cast is checked only against View, so a root that does not implement ScrollCallback
        // fails later, when onScrollChanged reports progress to it.
        setCollapsibeView((T) LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setCollapsibeView(T collapsibeView){
        this.collapsibleView = collapsibeView;
        addView(collapsibeView);
    }

    public void setPtrView(int layoutId){
        setPtrView((PullToRefreshRecyclerView) LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setPtrView(PullToRefreshRecyclerView ptrView){
        PullToRefreshBase.Mode mode = ptrView.getMode();
        // Only modes that allow pulling from the start are accepted; any other mode throws before
        // the view is added.
        if(mode == PullToRefreshBase.Mode.BOTH || mode == PullToRefreshBase.Mode.PULL_FROM_START){
            this.ptrView = ptrView;
            addView(ptrView);
        }else{
            throw new IllegalArgumentException("ptr view must has mode PULL_FROM_START or BOTH");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        if(collapsibleView != null){
            collapsibleView.measure(widthMeasureSpec, heightSize);
        }
        if(ptrView != null){
            // The list always gets the container's full height. With a 1000 px container and a 300
            // px header, the list spans 300..1300, so scrolling up by 300 fills the viewport with
            // the list.
            ptrView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = 0;
        if(collapsibleView != null){
            collapsibleView.layout(0, top, width, top+ collapsibleView.getMeasuredHeight());
        }
        if(ptrView != null){
            // The list sits directly below the header, using measured heights, so the container
            // scrolls both children as one column.
            if(collapsibleView != null) top += collapsibleView.getMeasuredHeight();
            ptrView.layout(0, top, width, top+ptrView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, nothing is intercepted and every touch passes to the list.
        boolean working = ptrView.getState() != PullToRefreshBase.State.REFRESHING;
        if(!working){
            return false;
        }

        int action = ev.getAction();
        // 已经在拦截中，后续事件继续拦截
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL && intercepting) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // The DOWN position is recorded as the baseline only while the header is still
                // within scroll reach; in both branches interception starts out off.
                if (checkInterceptScroll()) {
                    downY = ev.getY();
                    lastY = downY;
                    downX = ev.getX();
                    lastX = downX;
                    // Reset the flag
                    intercepting = false;
                } else {
                    // 为了不强行拦截滑动事件，这里需要改变上下文的拦截状态
                    intercepting = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float x = ev.getX();

                // A negative diff means the finger moved up.
                final float diff = y - lastY; // 移动距离
                final float oppositeDiff = x - lastX; // 水平方向所移动的距离
                final float absDiff = Math.abs(diff); // y方向移动的距离的绝对值
                Log.d(TAG, "onInterceptTouchEvent " + diff + " shouldInterceptPtr " + shouldInterceptPtr()
                        + " mTouchSlop " + touchSlop+ " oppositeDiff " + oppositeDiff+" ");
                if (checkInterceptScroll()) {
                    // A move is claimed only after it passes the touch slop and is more vertical
                    // than horizontal.
                    if (absDiff > touchSlop && absDiff > Math.abs(oppositeDiff)) {
                        if (diff < 0) {
                            // 往上滑动
                            intercepting = shouldInterceptPtr();
                            if (intercepting) {
                                lastY = y;
                                lastX = x;
                            }
                        } else { // y方向上向下滑动
                            lastY = y;
                            lastX = x;
                            // A downward swipe is claimed only if the container is already
                            // scrolled; at scroll 0 it is left to the pull-to-refresh view.
                            intercepting = getScrollY() != 0;
                        }
                    }
                } else if (diff > 0 && shouldInterceptPtr()) {
                    lastY = y;
                    lastX = x;
                    intercepting = true;
                }
                break;
        }
        return intercepting;
    }

    private boolean checkInterceptScroll() {
        // getHeight is 0 before the first layout, so only scroll 0 passes at that point; with a
        // 300 px header, any scroll up to 300 passes.
        boolean intercept = collapsibleView!= null && getScrollY() <= collapsibleView.getHeight();
        Log.d(TAG, "checkInterceptScroll " + intercept + " getScrollY " + getScrollY()
                +" collapsibeView height " + (collapsibleView != null ? collapsibleView.getHeight() : 0));
        return intercept ;
    }

    /**
     * True only when the first child is at adapter position 0 and its decorated top
     * equals the list's top padding.
     */
    private boolean shouldInterceptPtr() {
        RecyclerView refreshableView = (RecyclerView) ptrView.getRefreshableView();
        // A list with no children counts as being at its top.
        if (refreshableView.getChildAt(0) == null) return true;
        return !(refreshableView.getChildAdapterPosition(refreshableView
                .getChildAt(0)) != 0 || refreshableView.getLayoutManager()
                .getDecoratedTop(refreshableView.getChildAt(0)) != refreshableView
                .getPaddingTop());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // DOWN is consumed only when the header is reachable, so later MOVE events are
                // delivered here.
                if (checkInterceptScroll()) {
                    downY = event.getY();
                    lastY = downY;
                    downX = event.getX();
                    lastX = downX;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if(intercepting){
                    // A finger moving up 20 px gives dis_y = -20 and newY = scrollY + 20, hiding
                    // more of the header. The int cast drops the fractional part of each step.
                    int dis_y = (int) (event.getY() - lastY);
                    int newY = getScrollY() - dis_y;
                    // Clamped so the header is never pulled below the container's top.
                    if(newY < 0) newY = 0;
                    scrollTo(0, newY);
                    Log.d(TAG, "scroll to "+newY);
                    lastY = event.getY();
                    lastX = event.getX();
                    handled = true;
                }
                break;
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        float progress = 0;
        if(collapsibleView != null){
            if(collapsibleView.getHeight() > 0){
                // With a 300 px header, a scroll of 150 gives 0.5 and a scroll of 400 is capped to
                // 300, giving 1. A zero height leaves progress at 0 and avoids dividing by zero.
                progress = (float) Math.min(getScrollY(), collapsibleView.getHeight())/collapsibleView.getHeight();
            }
            collapsibleView.onScrollProgress(progress);
        }

        if(callback != null){
            callback.onScrollProgress(progress);
        }
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public View getCollapsibeView() {
        return collapsibleView;
    }

    public PullToRefreshBase getPullToRefreshView(){
        return ptrView;
    }

    public interface ScrollCallback {
        // progress: 已滑动距离占头部高度的比例，范围 0..1
        void onScrollProgress(float progress);
    }
}
