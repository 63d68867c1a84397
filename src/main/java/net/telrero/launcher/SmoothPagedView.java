/*
 * Switches paging between PagedView's own scrolling (mode 1) and an overshooting animation plus
 * touch-following easing (mode 0). getScrollMode returns 1 here, so a subclass must override it to
 * get mode 0. initScrollMode reads that mode and sets up the interpolator, and snapToPage,
 * scrollToPageIndex, setCurrentPageSmooth and computeScroll each branch on it.
 */
package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * A {@link PagedView} that can scroll between pages with its own smoothed, overshooting animation.
 */
public abstract class SmoothPagedView extends PagedView {

    /**
     * velocityScale and durationFactor are set only in mode 0, where they stretch the duration by
     * fling speed.
     */
    private float velocityScale;

    private float durationFactor;
    private Interpolator interpolator;

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        usePagingTouchSlop = false;
        deferScrollUpdate = scrollMode != 1;

    }

    /**
     * 0 uses the smoothed overshoot scrolling of this class
     * 1 uses the default scrolling of {@link PagedView}
     *
     * @return mode
     */
    protected int getScrollMode() {
        return 1;
    }

    int scrollMode;

    @Override
    protected void initScrollMode() {
        super.initScrollMode();
        scrollMode = getScrollMode();

        if (scrollMode == 0) {
            velocityScale = 2500.0f;
            durationFactor = 0.4f;
            interpolator = new OvershootInterpolator();
            setDefaultInterpolator(interpolator);
        }
    }

    @Override
    protected final void snapToPage() {
        if (scrollMode == 1) {
            super.snapToPage();
        } else {
            int newPage = getPageNearestToCenterOfScreen();
            scrollToPageIndex(newPage, 0);
        }
    }

    @Override
    protected final void scrollToPageIndex(int newPage, int velocity) {
        if (scrollMode == 1) {
            super.scrollToPageIndex(newPage, velocity);
        } else {
            animateToPage(newPage, true);
        }
    }

    private void animateToPage(int whichPage, boolean immediate) {
        float defaultTension = 1.3f;
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        // Clamped to at least 1 so the tension division is safe. A 3-page jump gives tension 1.3/3
        // ≈ 0.43 and a duration of 100*(3+1)=400, then 500 after the fixed 100 below.
        int pageDelta = Math.max(1, Math.abs(whichPage - currentPage));
        int newX = getScrollForPage(whichPage);
        int delta = newX - unboundedScrollX;

        int duration = 100 * (pageDelta + 1);

        // Stops any running scroll so the new animation starts from the current position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        // Snaps and scrolls overshoot less the farther they travel. setCurrentPageSmooth passes
        // false, and tension 0 makes the curve a plain cubic ease-out.
        if (immediate) {
            ((OvershootInterpolator) interpolator).tension = pageDelta > 0 ? 1.3f / pageDelta : defaultTension;
        } else {
            ((OvershootInterpolator) interpolator).tension = 0;
        }

        float vel = 0;
        int velocity = (int) Math.abs(vel);
        // The velocity is 0 here, so the duration always gets the fixed extra 100.
        if (velocity > 0) {
            duration += (duration / (velocity / velocityScale)) * durationFactor;
        } else {
            duration += 100;
        }

        animateScrollToPage(whichPage, delta, duration);
    }

    @Override
    public final void setCurrentPageSmooth(int currentPage) {
        if (scrollMode == 1) {
            super.setCurrentPageSmooth(currentPage);
        } else {
            animateToPage(currentPage, false);
        }
    }

    /**
     * Negative constant chosen so that after 16 ms, exp(elapsed/decayConstant) is exactly 0.75.
     */
    private static final float decayConstant = (float) (0.016 / Math.log(0.75));

    @Override
    public void computeScroll() {
        if (scrollMode == 1) {
            super.computeScroll();
        } else {
            if (!computeScrollHelper()) {
                // Runs only when no scroller animation stepped. The position then moves scale
                // times the remaining gap toward touchX, where scale is 0.75 after 16 ms.
                if (touchState == 1) {
                    // ease the scroll position towards the touch position
                    float now = System.nanoTime() / 1000000000.0f;
                    float scale = (float) Math.exp((now - smoothingTime) / decayConstant);

                    float dx = touchX - unboundedScrollX;

                    scrollTo(Math.round(scale * dx + unboundedScrollX), getScrollY());
                    smoothingTime = now;

                    // Keeps redrawing until the scroll is within one pixel of the touch.
                    if (dx > 1.0f || dx < -1.0f) {
                        invalidate();
                    }
                }
            }
        }
    }

    public static final class OvershootInterpolator implements Interpolator {
        float tension = 1.3f;

        public final float getInterpolation(float t) {
            t -= 1.0f;
            // Gives 0 at t=0 and 1 at t=1, rising above 1 along the way. With tension 1.3 at
            // t=0.8, it yields about 1.034.
            return t * t * ((tension + 1) * t + tension) + 1.0f;
        }
    }

}
