/*
 * Three-dot loading indicator in which the dots fade in one after another. start shows the view,
 * resets the dots and posts three delayed messages. LoadingHandler adds the left, center and right
 * dots with their fade animations at 0, 200 and 400 ms; stop cancels pending messages, hides the
 * view and removes all entities. onSizeChanged recenters the dots in the view.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixnebex.canvasanimation.view.AnimationView;

import java.lang.ref.WeakReference;

import net.telrero.launcher.R;

import unnamed.CircleNode;
import unnamed.FadeAnimation;
import unnamed.Logger;

public class ProgressLoading extends AnimationView {
    private float radius;
    private int margin;
    private LoadingHandler handler;
    private CircleNode centerDot;
    private CircleNode leftDot;
    private CircleNode rightDot;
    private FadeAnimation leftAnimator;
    private FadeAnimation rightAnimator;
    private FadeAnimation centerAnimator;
    private int screenWidth;
    private int screenHeight;

    public ProgressLoading(Context context) {
        super(context);
        // The handler keeps only a weak reference to this view, so queued messages do not keep a
        // detached view alive.
        this.handler = new LoadingHandler(this);
    }

    public ProgressLoading(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.handler = new LoadingHandler(this);
    }

    @Override
    public boolean advance(long currentTime) {
        return false;
    }

    @Override
    protected void init(Context context) {
        this.radius = getResources().getDimension(R.dimen.progress_loading_radius);
        this.margin = (int) getResources().getDimension(R.dimen.progress_loading_margin);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width only positions the dots until onSizeChanged places them from the real
        // view size.
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;


        // The center dot starts horizontally centred on the screen at y 0, using the radius as the
        // half-width.
        this.centerDot = new CircleNode(this.radius, (screenWidth / 2) - this.radius, 0, getResources().getColor(R.color.yolo_app_size));
        // Example: radius 10, margin 8 and center X 90 put the left dot at 90 - 8 - 20 = 62.
        this.leftDot = new CircleNode(this.radius, (this.centerDot.getX() - ((float) this.margin)) - (2.0f * this.radius), this.centerDot.getY(), getResources().getColor(R.color.green_lighter));
        this.leftDot.setDepth(7777);
        this.rightDot = new CircleNode(this.radius, (this.centerDot.getX() + this.centerDot.getWidth()) + ((float) this.margin), this.centerDot.getY(), getResources().getColor(R.color.green_lighter));
        // A center anchor makes any scaling of a dot grow from its middle.
        setScaleCenterEntity(this.centerDot);
        setScaleCenterEntity(this.rightDot);
        setScaleCenterEntity(this.leftDot);
        // Each fade takes the dot's alpha from 0 to 1 over 600 ms.
        this.centerAnimator = new FadeAnimation(this.centerDot, 0, 1, 600);
        this.leftAnimator = new FadeAnimation(this.leftDot, 0, 1, 600);
        this.rightAnimator = new FadeAnimation(this.rightDot, 0, 1, 600);
    }

    private void setScaleCenterEntity(CircleNode entity) {
        entity.setAnchor(0.5f, 0.5f);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Example: a 200 x 100 view with radius 10 puts the center dot at (90, 40); both side dots
        // share its Y.
        this.centerDot.setPosition(((width / 2) - this.radius), ((height / 2) - this.radius));
        this.leftDot.setPosition((this.centerDot.getX() - ((float) this.margin)) - (2.0f * this.radius), this.centerDot.getY());
        this.rightDot.setPosition((this.centerDot.getX() + this.centerDot.getWidth()) + ((float) this.margin), this.centerDot.getY());
    }

    public void start() {
        Logger.debug("start ");
        setVisibility(VISIBLE);
        // Dots reset to alpha 0 and old animations are cleared, so a restart does not stack
        // animations on a dot.
        this.centerDot.setAlpha(0);
        this.centerDot.clearAnimations();
        this.leftDot.setAlpha(0);
        this.leftDot.clearAnimations();
        this.rightDot.setAlpha(0);
        this.rightDot.clearAnimations();
        // The repeat count is reset on every start.
        this.centerAnimator.setRepeatCount(1);
        this.leftAnimator.setRepeatCount(1);
        this.rightAnimator.setRepeatCount(1);
        // Clearing messages first keeps an earlier start from adding a dot after this restart.
        this.handler.removeCallbacksAndMessages(null);
        // Message 2 adds the left dot at once, message 1 the center dot at 200 ms and message 3
        // the right dot at 400 ms.
        this.handler.sendEmptyMessageDelayed(2, 0);
        this.handler.sendEmptyMessageDelayed(1, 200);
        this.handler.sendEmptyMessageDelayed(3, 400);
        startAnimation();
    }

    public void stop() {
        Logger.debug("stop ");
        this.handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
        stopAnimation();
        // Removing all entities means each start adds the dots again, one by one.
        clearEntities();
    }

    private void startRightAnimation() {
        addEntity(this.rightDot);
        this.rightDot.addAnimation(this.rightAnimator);
        Logger.debug("");
    }

    private void startLeftAnimation() {
        addEntity(this.leftDot);
        this.leftDot.addAnimation(this.leftAnimator);
        Logger.debug("");
    }

    private void startCenterAnimation() {
        addEntity(this.centerDot);
        this.centerDot.addAnimation(this.centerAnimator);
        Logger.debug("");
    }

    static class LoadingHandler extends Handler {
        private WeakReference<ProgressLoading> viewRef;

        public LoadingHandler(ProgressLoading view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the view has been collected, messages are dropped. Codes outside 1 to 3 are
            // ignored.
            if (this.viewRef.get() != null) {
                if (msg.what == 1) {
                    this.viewRef.get().startCenterAnimation();
                } else if (msg.what == 2) {
                    this.viewRef.get().startLeftAnimation();
                } else if (msg.what == 3) {
                    this.viewRef.get().startRightAnimation();
                }
            }
        }
    }
}
