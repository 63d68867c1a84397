/*
 * A page indicator that slides toward the bottom of its parent and fades as a hide progress grows,
 * using the same scheme as the hotseat.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import net.telrero.launcher.PageIndicator;

public class YoloPageIndicator extends PageIndicator {
    public YoloPageIndicator(Context context) {
        super(context);
    }

    public YoloPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoloPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int originalTop;
    private int translationRange;

    /**
     * Must run after layout; the range is the distance from this view's top to the parent's bottom
     * edge.
     */
    public void captureBounds() {
        originalTop = this.getTop();
        translationRange = ((ViewGroup) getParent()).getHeight() - getTop();
    }

    public void applyHideProgress(float progress) {
        // Example: range 200 and progress 0.25 shift the indicator down by 50 at alpha 0.75.
        setTranslationY(translationRange * progress);
        setAlpha(1.0f - progress);
    }
}
