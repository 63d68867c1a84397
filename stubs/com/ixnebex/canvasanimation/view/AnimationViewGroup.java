package com.ixnebex.canvasanimation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.FrameScheduler;

/**
 * Stands in for the canvas-animation library's AnimationViewGroup: a layout whose FrameScheduler
 * draws its scene nodes over the children and hands each frame to onAnimationFrame.
 */
public abstract class AnimationViewGroup extends FrameLayout implements FrameScheduler.Host {

    private final FrameScheduler engine = new FrameScheduler(this);

    public AnimationViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract void init(Context context);

    public abstract boolean onAnimationFrame(long elapsed);

    public FrameScheduler getEngine() {
        return engine;
    }

    @Override
    public boolean advance(long timePassed) {
        return onAnimationFrame(timePassed);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        engine.drawAnimators(canvas);
    }
}
