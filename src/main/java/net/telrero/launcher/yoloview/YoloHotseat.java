/*
 * A hotseat that slides down out of its parent and fades as a hide progress grows; captureBounds
 * must run after layout, since it reads getTop() and the parent's height.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import net.telrero.launcher.Hotseat;

import unnamed.Logger;

public class YoloHotseat extends Hotseat {

    public YoloHotseat(Context context) {
        super(context);
    }

    public YoloHotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoloHotseat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int originalTop;
    private int translationRange;

    public void captureBounds() {
        Logger.debug("top " + getTop());
        originalTop = getTop();
        translationRange = ((ViewGroup) getParent()).getHeight() - getTop();
    }

    /**
     * Example: parent height 1000 and top 850 give a range of 150; progress 0.5 moves the bar down
     * by 75 at alpha 0.5, and 1 moves it fully below.
     */
    public void applyHideProgress(float progress) {
        setTranslationY(translationRange * progress);
        setAlpha(1.0f - progress);
    }
}
