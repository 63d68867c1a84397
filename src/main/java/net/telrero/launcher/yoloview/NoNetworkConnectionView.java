/*
 * Hidden-by-default panel with a retry button. A tap on the button, when a RetryCallback is set,
 * starts a FlipAnimator on that button and then calls onRetry; stopRefresh ends the animation. The
 * FlipAnimator is driven by this view's own FrameScheduler. The Host and listener methods here do
 * nothing.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.telrero.launcher.R;

import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.FlipAnimator;
import unnamed.FrameScheduler;
import unnamed.SceneNode;

public class NoNetworkConnectionView extends LinearLayout implements FrameScheduler.Host, AnimationListener {

    private final FrameScheduler pullHelper = new FrameScheduler(this);
    FlipAnimator refreshController;
    RetryCallback callback;

    public NoNetworkConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The panel starts GONE; showing it is up to callers.
        setVisibility(GONE);
    }

    public void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshController = new FlipAnimator(pullHelper, findViewById(R.id.refresh), this);
        findViewById(R.id.refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap does nothing, not even the animation.
                if (callback != null) {
                    refreshController.start();
                    callback.onRetry();

                }
            }
        });
    }

    /**
     * Needs onFinishInflate to have run, because refreshController is created there.
     */
    public void stopRefresh() {
        refreshController.stop();
    }

    @Override
    public boolean advance(long interval) {
        return false;
    }

    @Override
    public void onStart(SceneNode target, Animation animation) {

    }

    @Override
    public void onProgress(SceneNode target, float fraction, Animation animation) {

    }

    @Override
    public void onEnd(SceneNode target, Animation animation) {

    }

    public interface RetryCallback {
        void onRetry();
    }
}
