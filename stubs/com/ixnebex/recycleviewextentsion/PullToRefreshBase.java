// Stand-in for the pull-to-refresh library's base view: a refreshable view with a loading header
// above it and a loading footer below it. Pulling down at the start past the header's size
// refreshes, pulling up at the end past the footer's size loads more.
package com.ixnebex.recycleviewextentsion;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ixnebex.recycleviewextentsion.internal.BaseLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnPullRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final BaseLoadingLayout headerLayout;
    private final BaseLoadingLayout footerLayout;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean pullingFromStart = true;
    private boolean dragging;
    private float initialY, lastY, lastX;
    private OnPullRefreshListener listener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView);
        headerLayout = createHeaderLoadingLayout(context, mode, null);
        footerLayout = createFooterLoadingLayout(context, mode, null);
        if (headerLayout != null) addView(headerLayout);
        if (footerLayout != null) addView(footerLayout);
        setMode(mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract BaseLoadingLayout createHeaderLoadingLayout(Context context, Mode mode, TypedArray attrs);

    protected abstract BaseLoadingLayout createFooterLoadingLayout(Context context, Mode mode, TypedArray attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        if (footerLayout != null) {
            footerLayout.setVisibility(mode == Mode.BOTH ? VISIBLE : GONE);
        }
    }

    public State getState() {
        return state;
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        if (state == State.REFRESHING) {
            setState(State.RESET, true);
        }
    }

    /** REFRESHING shows the loading layout of the current pull (the header unless pulling up) and calls the listener. */
    public void setState(State newState, boolean doScroll) {
        state = newState;
        BaseLoadingLayout layout = currentLayout();
        switch (newState) {
            case RESET:
                dragging = false;
                pullingFromStart = true;
                if (headerLayout != null) headerLayout.reset();
                if (footerLayout != null) footerLayout.reset();
                scrollTo(0, 0);
                break;
            case PULL_TO_REFRESH:
                if (layout != null) layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                if (layout != null) layout.releaseToRefresh();
                break;
            case REFRESHING:
                if (layout != null) {
                    layout.refreshing();
                    if (doScroll) {
                        int size = layout.getContentSize();
                        scrollTo(0, pullingFromStart ? -size : size);
                    }
                }
                if (listener != null) {
                    if (pullingFromStart) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                }
                break;
        }
    }

    private BaseLoadingLayout currentLayout() {
        return pullingFromStart ? headerLayout : footerLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        refreshableView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = refreshableView.getMeasuredWidth();
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerLayout != null) headerLayout.measure(childWidth, unspecified);
        if (footerLayout != null) footerLayout.measure(childWidth, unspecified);
        setMeasuredDimension(width, refreshableView.getMeasuredHeight());
    }

    /** The header sits just above the visible area and the footer just below it; pulling scrolls them in. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        refreshableView.layout(0, 0, width, height);
        if (headerLayout != null) headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
        if (footerLayout != null) footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == State.REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                float diff = ev.getY() - lastY;
                if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(ev.getX() - lastX)) {
                    if (diff > 0 && headerLayout != null && isReadyForPullStart()) {
                        pullingFromStart = true;
                        dragging = true;
                    } else if (diff < 0 && mode == Mode.BOTH && footerLayout != null && isReadyForPullEnd()) {
                        pullingFromStart = false;
                        dragging = true;
                    }
                    if (dragging) {
                        initialY = lastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                pull();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING, true);
                } else {
                    setState(State.RESET, true);
                }
                return true;
        }
        return true;
    }

    private void pull() {
        int distance = Math.max(0, Math.round((pullingFromStart ? lastY - initialY : initialY - lastY) / FRICTION));
        BaseLoadingLayout layout = currentLayout();
        scrollTo(0, pullingFromStart ? -distance : distance);
        int size = layout.getContentSize();
        if (size > 0) {
            layout.onPull((float) distance / size);
        }
        State next = distance > 0 && distance >= size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        if (state != next) {
            setState(next, false);
        }
    }
}
