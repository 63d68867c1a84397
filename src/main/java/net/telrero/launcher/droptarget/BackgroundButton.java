/*
 * FrameLayout that acts as its own FrameScheduler host. dispatchDraw paints the scheduler's nodes
 * before the children, so anything the scheduler animates sits behind them. A hover rectangle in
 * the uninstall hover tint is kept at the view's full size. A 200-unit tint animator and a
 * 100-unit fade animator are bound to that rectangle.
 */
package net.telrero.launcher.droptarget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.telrero.launcher.R;

import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.FadeAnimation;
import unnamed.FrameScheduler;
import unnamed.Interpolators;
import unnamed.RectNode;
import unnamed.SceneNode;
import unnamed.TintAnimation;

public class BackgroundButton extends FrameLayout implements FrameScheduler.Host, AnimationListener {
    private final FrameScheduler canvasDecorator = new FrameScheduler(this);
    RectNode hoverState = new RectNode(0, 0, 0, 0, getContext().getResources().getColor(R.color.uninstall_target_hover_tint));
    private TintAnimation tintAnimator = new TintAnimation(hoverState, 0, 0, 200, Interpolators.linear());
    private final FadeAnimation fadeAnimator = new FadeAnimation(hoverState, 0, 0, 100, Interpolators.linear());

    public BackgroundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the tint animator reports to this view. The view stays on a hardware layer from
        // that animation's start until its end, and at the end the rectangle's animations are
        // cleared.
        tintAnimator.setListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvasDecorator.drawAnimators(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        hoverState.setWidth(w);
        hoverState.setHeight(h);
    }

    @Override
    public boolean advance(long dt) {
        return false;
    }

    @Override
    public void onStart(SceneNode target, Animation animation) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onProgress(SceneNode target, float progress, Animation animation) {
    }

    @Override
    public void onEnd(SceneNode target, Animation animation) {
        target.clearAnimations();
        setLayerType(LAYER_TYPE_NONE, null);
    }
}
