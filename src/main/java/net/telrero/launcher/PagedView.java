/*
 * Lays its children side by side, each one viewport wide, and moves between them by drag or by
 * Scroller animation. A drag is detected in onInterceptTouchEvent or onTouchEvent once it passes
 * the slop and then moves the scroll directly; on release a fast fling moves one page and anything
 * else snaps to the nearest page. Scrolling goes through scrollTo, which clamps the visible
 * scroll, keeps the unclamped value, and feeds the screenScrolled hook and the sibling
 * PageIndicator. Animations record a target in nextPage, which computeScrollHelper commits to
 * currentPage and reports through onPageEndMoving once the Scroller finishes.
 */
package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import unnamed.TransitionEffect;

/**
 * A row of full-size pages that the user drags or flings between; a scroll always settles on a page.
 */
public abstract class PagedView extends ViewGroup {
    private static final int INVALID_POINTER = -1;
    private static final int PAGE_SNAP_DURATION = 550;
    // dp per second
    private static final int MIN_FLING_VELOCITY = 500;

    protected int currentPage;
    /**
     * Page an animation is heading to, or -1 when none is pending.
     */
    private int nextPage = -1;
    /**
     * Scroll x as last requested, before clamping; a drag past either end moves it outside
     * 0..maxScrollX while the visible scroll stops at the edge.
     */
    protected int unboundedScrollX;
    protected int maxScrollX;
    protected Scroller scroller;

    // 0 at rest, 1 while the pages follow a drag
    protected int touchState;
    /**
     * touchX and smoothingTime are set at drag start and advanced instead of scrolling when
     * deferScrollUpdate is on.
     */
    protected float touchX;
    protected float smoothingTime;
    protected boolean usePagingTouchSlop = true;
    protected boolean deferScrollUpdate;
    protected boolean fadeInAdjacentScreens;
    protected boolean rtl;
    protected float density;

    protected TransitionEffect transitionEffect;
    protected boolean effectApplied;

    protected int activePointerId = INVALID_POINTER;
    protected int touchSlop;
    private int pagingTouchSlop;
    protected float lastMotionX;
    /**
     * Fractional pixels left over from the last whole-pixel scroll, carried into the next move so
     * slow drags are not lost.
     */
    protected float lastMotionXRemainder;
    protected float totalMotionX;
    private float downMotionX;
    private VelocityTracker velocityTracker;
    private int maximumVelocity;
    private int flingThresholdVelocity;

    private PageIndicator pageIndicator;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        density = getResources().getDisplayMetrics().density;
        // At density 2.0 a fling needs more than 1000 px/s.
        flingThresholdVelocity = (int) (MIN_FLING_VELOCITY * density);
        initScrollMode();
    }

    protected void initScrollMode() {
        scroller = new Scroller(getContext());
    }

    protected void setDefaultInterpolator(Interpolator interpolator) {
        // Replaces the scroller, dropping any animation running on the old one.
        scroller = new Scroller(getContext(), interpolator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The indicator is found through the parent; if it is absent the field is null and
        // progress updates are skipped.
        pageIndicator = (PageIndicator) ((View) getParent()).findViewById(R.id.page_indicator);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getViewportWidth() {
        return getMeasuredWidth();
    }

    public TransitionEffect getTransitionEffect() {
        return transitionEffect;
    }

    public boolean isRtl() {
        return rtl;
    }

    public int getScrollForPage(int index) {
        // In RTL the order reverses: three 1000 px pages put page 0 at 2000 and page 2 at 0.
        return (rtl ? getChildCount() - 1 - index : index) * getViewportWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Each page is exactly the view's width and its height minus vertical padding, whatever
        // the measure modes.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getScrollForPage(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // With no children maxScrollX is 0 and currentPage falls to 0, since the outer max
        // overrides the clamp to count - 1 = -1.
        maxScrollX = Math.max(0, (count - 1) * getViewportWidth());
        currentPage = Math.max(0, Math.min(currentPage, count - 1));
        // Jumps to the current page only at rest, so a relayout does not cut short an animation or
        // a drag.
        if (scroller.isFinished() && touchState == 0) {
            scrollTo(getScrollForPage(currentPage), 0);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Adds to the unclamped position, so deltas keep accumulating past an edge instead of
        // being lost to clamping.
        scrollTo(unboundedScrollX + x, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        unboundedScrollX = x;
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX)), y);
        screenScrolled(getScrollX() + getViewportWidth() / 2);
        // Progress uses the clamped scroll: maxScrollX 2000 and scrollX 500 give 0.25.
        setScrollProgress(maxScrollX > 0 ? getScrollX() / (float) maxScrollX : 0f);
    }

    /**
     * Hook run after every scroll with the x of the viewport's centre in scroll coordinates.
     */
    public void screenScrolled(int screenCenter) {
    }

    /**
     * Overall progress across the pages, 0 at the first page and 1 at the last.
     */
    public void setScrollProgress(float progress) {
        if (pageIndicator != null) {
            int count = getPageCount();
            float position = progress * Math.max(0, count - 1);
            // With three pages progress 0.25 puts the dot at 0.5; in RTL scroll 0 shows the last
            // page, so the position mirrors to 1.5.
            pageIndicator.setPosition(count, rtl ? count - 1 - position : position);
        }
    }

    /**
     * How far a page is from the viewport's centre, in page widths, from -1 to 1; 0 when it fills
     * the viewport.
     */
    protected float getScrollProgress(int screenCenter, View v, int page) {
        int width = getViewportWidth();
        // Before layout the width is 0; returning early avoids dividing by it.
        if (width == 0) {
            return 0f;
        }
        // Width 1000, page 1 in LTR centred at 1500, screenCenter 1750: delta 250, result 0.25.
        int delta = screenCenter - (getScrollForPage(page) + width / 2);
        return Math.max(-1f, Math.min(1f, delta / (float) width));
    }

    protected int getPageNearestToCenterOfScreen() {
        int screenCenter = getScrollX() + getViewportWidth() / 2;
        int nearest = currentPage;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int distance = Math.abs(getScrollForPage(i) + getViewportWidth() / 2 - screenCenter);
            // The strict comparison keeps the lower index on a tie; with no pages currentPage is
            // returned.
            if (distance < minDistance) {
                minDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    public void computeScroll() {
        computeScrollHelper();
    }

    protected boolean computeScrollHelper() {
        if (scroller.computeScrollOffset()) {
            // Skips scrollTo when nothing moved, so the hooks are not rerun for the same position.
            if (getScrollX() != scroller.getCurrX() || unboundedScrollX != scroller.getCurrX()) {
                scrollTo(scroller.getCurrX(), 0);
            }
            // Asks for another frame so computeScroll keeps stepping the animation.
            invalidate();
            return true;
        } else if (nextPage != -1) {
            int previousPage = currentPage;
            // Clamped against the page count at commit time; the target is then cleared so this
            // runs once per animation.
            currentPage = Math.max(0, Math.min(nextPage, getPageCount() - 1));
            nextPage = -1;
            onPageEndMoving(currentPage != previousPage);
            return true;
        }
        return false;
    }

    /**
     * Hook run when a scroll has settled on the current page; pageChanged when it is another page
     * than before.
     */
    protected void onPageEndMoving(boolean pageChanged) {
    }

    protected void animateScrollToPage(int whichPage, int delta, int duration) {
        nextPage = whichPage;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Starts from the unclamped position, the same value the delta was measured from, so a
        // drag past an edge animates back from where it was released.
        scroller.startScroll(unboundedScrollX, 0, delta, 0, duration);
        invalidate();
    }

    public void snapToPage(int whichPage) {
        whichPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        animateScrollToPage(whichPage, getScrollForPage(whichPage) - unboundedScrollX, PAGE_SNAP_DURATION);
    }

    protected void snapToPage() {
        snapToPage(getPageNearestToCenterOfScreen());
    }

    /**
     * velocity is ignored here and the target goes to snapToPage, which clamps it.
     */
    protected void scrollToPageIndex(int newPage, int velocity) {
        snapToPage(newPage);
    }

    public void setCurrentPageSmooth(int page) {
        snapToPage(page);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return false;
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // a touch on pages still settling catches them
                touchState = scroller.isFinished() ? 0 : 1;
                // Aborting leaves the pages where they are, and the true returned below takes the
                // gesture from the children at once.
                if (touchState == 1) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // At rest, checks whether the move passes the slop; once it does touchState is 1
                // and the events are intercepted.
                if (touchState == 0 && activePointerId != INVALID_POINTER) {
                    onPointerMoved(ev, 1f);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return touchState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 1) {
                    int index = ev.findPointerIndex(activePointerId);
                    // The tracked pointer is not in this event, so the move is ignored.
                    if (index == -1) {
                        return true;
                    }
                    float x = ev.getX(index);
                    // lastMotionX 100, remainder 0.4 and x 98.1 give deltaX 2.3: the view scrolls
                    // 2 px and keeps 0.3 for the next move.
                    float deltaX = lastMotionX + lastMotionXRemainder - x;
                    totalMotionX += Math.abs(deltaX);
                    if (Math.abs(deltaX) >= 1.0f) {
                        if (deferScrollUpdate) {
                            touchX += deltaX;
                            smoothingTime = System.nanoTime() / 1E09F;
                            invalidate();
                        } else {
                            scrollBy((int) deltaX, 0);
                        }
                        lastMotionX = x;
                        lastMotionXRemainder = deltaX - (int) deltaX;
                    }
                } else if (activePointerId != INVALID_POINTER) {
                    onPointerMoved(ev, 1f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    int index = ev.findPointerIndex(activePointerId);
                    float x = index == -1 ? lastMotionX : ev.getX(index);
                    // Pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    // A fling needs both speed and travel beyond touchSlop from the down point; a
                    // fast flick shorter than the slop snaps instead.
                    boolean isFling = Math.abs(velocityX) > flingThresholdVelocity
                            && Math.abs(x - downMotionX) > touchSlop;
                    if (isFling) {
                        // Positive velocity is a finger moving right, toward the previous page in
                        // LTR and the next one in RTL.
                        boolean towardsStart = (velocityX > 0) != rtl;
                        scrollToPageIndex(currentPage + (towardsStart ? -1 : 1), velocityX);
                    } else {
                        snapToPage();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    snapToPage();
                }
                endTouch();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Starts following the pointer once it has moved past the touch slop, scaled by touchSlopScale.
     */
    protected void onPointerMoved(MotionEvent ev, float touchSlopScale) {
        int index = ev.findPointerIndex(activePointerId);
        if (index == -1) {
            return;
        }
        float x = ev.getX(index);
        // Until the drag begins lastMotionX is the down point; with a paging slop of 16 px the
        // move must exceed 16 px.
        int xDiff = (int) Math.abs(x - lastMotionX);
        int slop = usePagingTouchSlop ? pagingTouchSlop : touchSlop;
        if (xDiff > Math.round(slop * touchSlopScale)) {
            touchState = 1;
            totalMotionX += Math.abs(lastMotionX - x);
            lastMotionX = x;
            lastMotionXRemainder = 0;
            // Deferred tracking starts from the current scroll.
            touchX = unboundedScrollX;
            smoothingTime = System.nanoTime() / 1E09F;
            onScrollInteractionBegin();
            pageBeginMoving();
        }
    }

    /**
     * Hook run when the pages start following a drag.
     */
    protected void onScrollInteractionBegin() {
    }

    protected void pageBeginMoving() {
        // Keeps ancestors from taking over the gesture once paging has started.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void startTouch(MotionEvent ev) {
        downMotionX = lastMotionX = ev.getX();
        lastMotionXRemainder = 0;
        totalMotionX = 0;
        activePointerId = ev.getPointerId(0);
    }

    private void endTouch() {
        // Returns to rest and drops the pointer, so the next gesture starts fresh.
        touchState = 0;
        activePointerId = INVALID_POINTER;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            // The remaining pointer is index 1 if index 0 went up, else index 0.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // Resets the reference points to the new pointer so the pages do not jump by the
            // distance between the fingers.
            lastMotionX = downMotionX = ev.getX(newPointerIndex);
            lastMotionXRemainder = 0;
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                // Drops samples of the lifted pointer so they do not skew the fling velocity.
                velocityTracker.clear();
            }
        }
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained lazily for each gesture and recycled in endTouch.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}
