package com.ixnebex.canvasanimation;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnebex.canvasanimation.view.AnimationView;

/**
 * Stands in for the canvas-animation library's DelayActionAnimationView: an AnimationView whose
 * start waits until the view has been laid out, so that the frames see its size.
 */
public abstract class DelayActionAnimationView extends AnimationView {

    private boolean startPending;

    public DelayActionAnimationView(Context context) {
        super(context);
    }

    public DelayActionAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs when a start that waited for the layout goes ahead.
     */
    protected void onDelayedStart() {
    }

    @Override
    public void startAnimation() {
        startPending = !isLaidOut();
        if (!startPending) {
            super.startAnimation();
        }
    }

    @Override
    public void stopAnimation() {
        startPending = false;
        super.stopAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (startPending) {
            startPending = false;
            onDelayedStart();
            super.startAnimation();
        }
    }
}
