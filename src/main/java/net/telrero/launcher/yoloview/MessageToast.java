/*
 * Lays out a message toast with an optional campaign view beneath it and runs a chain of
 * animations on a FrameScheduler. The first layout pass starts the toast's slide-in once. When
 * that ends, the campaign view slides in if one is set by then; after the last animation a 3000 ms
 * delay posts dismissRunnable, which calls the DelayHandler. The measured height is the toast's
 * plus, when a campaign view is present, the spacing and the campaign view's.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telrero.launcher.R;

import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.FrameScheduler;
import unnamed.Logger;
import unnamed.SceneNode;
import unnamed.ViewLayerAnimator;

/**
 * Toast-like view that animates its message, and an optional campaign view, into place.
 */
public class MessageToast extends ViewGroup implements FrameScheduler.Host {

    private TextView messageView;
    private View toastView;
    /**
     * Drives both animators: each is added before its animation starts and removed in its onEnd,
     * after which the scheduler is stopped if idle.
     */
    private FrameScheduler animationManager;
    private ViewLayerAnimator.AlphaTranslateAnimator toastAnimator;

    private ViewLayerAnimator.AlphaTranslateAnimator campaignAnimator;

    /**
     * Gap between the toast and the campaign view (if exists) laid out below it.
     */
    private int campaignSpacing;
    View campaignView;
    /**
     * Guards showToast so that the slide-in runs on the first layout only, not on every relayout.
     */
    private boolean shown;

    /**
     * Told when the dismiss delay elapses; when it is null the delay does nothing.
     */
    DelayHandler delayHandler;

    public MessageToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    protected void init(Context context) {

        animationManager = new FrameScheduler(this);


        toastView = LayoutInflater.from(context).inflate(R.layout.yolo_toast_message, this, false);
        // Stays hidden until the animator's onStart makes it visible.
        toastView.setVisibility(INVISIBLE);

        messageView = (TextView) toastView.findViewById(R.id.message);

        toastAnimator = new ViewLayerAnimator.AlphaTranslateAnimator(
                toastView,
                new AnimationListener() {
                    @Override
                    public void onStart(SceneNode node, Animation animation) {


                        toastView.setVisibility(View.VISIBLE);


                    }

                    @Override
                    public void onProgress(SceneNode node, float progress, Animation animation) {
                    }

                    @Override
                    public void onEnd(SceneNode node, Animation animation) {
                        // Removes this animator and stops the scheduler if nothing else runs, then
                        // chains to the campaign animation or straight to the dismiss delay.
                        animationManager.removeAnimator(node);
                        animationManager.stopIfIdle();

                        if (campaignView != null) {

                            showCampaign();

                        } else {
                            scheduleDismiss(3000);
                        }

                    }
                }
        );

        addView(toastView);

    }



    public void setDelayHandler(DelayHandler handler) {
        this.delayHandler = handler;
    }

    /**
     * Posted after the last animation; each post runs it once.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            //hide dialog
            notifyDelayHandler();
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Logger.debug("w "+w+" h "+h+" oldw "+oldw+" oldh "+oldh);

    }

    private void showCampaign() {
        Logger.debug("");
        if (campaignView != null) {
            // Slides down by the campaign's measured height to its laid-out slot. With height 120
            // the offsets are −120 and 0.
            campaignAnimator.animateTo(0, 1, 0, -campaignView.getMeasuredHeight(), 0, 0);
            animationManager.addAnimator(campaignAnimator);
            animationManager.start();
        } else {
            scheduleDismiss(3000);
        }
    }

    private void notifyDelayHandler() {
        if (delayHandler != null) delayHandler.onDelayElapsed();
    }

    private void scheduleDismiss(int delay) {
        postDelayed(dismissRunnable, delay);
    }

    private void animateToastIn() {
        // With the toast laid out at top 0 and 80 px tall, the two vertical values are 80 and 0,
        // which follows the same from-to pattern as the campaign animation.
        toastAnimator.animateTo(
                0,1,0,toastView.getTop()+toastView.getHeight(),0,toastView.getTop()
        );
        animationManager.addAnimator(toastAnimator);
        animationManager.start();

        Logger.debug("");
    }

    public void setCampaignView(View campaignView, int spacing) {
        this.campaignView = campaignView;
        // Hidden until its animator's onStart runs.
        this.campaignView.setVisibility(INVISIBLE);
        this.campaignSpacing = spacing;

        campaignAnimator = new ViewLayerAnimator.AlphaTranslateAnimator(
                campaignView,
                new AnimationListener() {
                    @Override
                    public void onStart(SceneNode node, Animation animation) {
                        MessageToast.this.campaignView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(SceneNode node, float progress, Animation animation) {
                    }

                    @Override
                    public void onEnd(SceneNode node, Animation animation) {
                        animationManager.removeAnimator(node);
                        animationManager.stopIfIdle();

                        scheduleDismiss(3000);
                    }
                }
        );

        // Re-adding the toast after the campaign view makes it the last child, so it is drawn over
        // the campaign view while that view slides in from the toast's area.
        removeView(toastView);
        addView(campaignView);
        addView(toastView);


    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running animation when the view leaves the window.
        animationManager.stop();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageSpan(Spanned message) {
        messageView.setText(message);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the full width the parent offers and sums the height from the children. Example:
        // toast 80, campaign 120 and spacing 16 give 216.
        int wContent = getDefaultSize(0, widthMeasureSpec);
        int hContent = 0;

        //measure toast view
        measureChild(toastView, widthMeasureSpec, heightMeasureSpec);
        hContent += toastView.getMeasuredHeight();

        //measure campaign view
        if (campaignView != null) {
            measureChild(campaignView, widthMeasureSpec, heightMeasureSpec);
            hContent += campaignView.getMeasuredHeight();
            //for margins
            hContent += campaignSpacing;
        }


        setMeasuredDimension(wContent, hContent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int initialTop = 0;

        int bottom;

        // The campaign view sits below the toast and the gap; with toast 80 and spacing 16 it
        // spans 96 to 216 across the full measured width.
        if (campaignView != null) {
            //layout campaign view
            bottom = toastView.getMeasuredHeight() + campaignSpacing;
            campaignView.layout(0, bottom, getMeasuredWidth(), bottom + campaignView.getMeasuredHeight());
        }


        //layout toast
        int right = toastView.getMeasuredWidth();
        bottom = toastView.getMeasuredHeight();
        // The toast keeps its own measured width from the left edge, and initialTop (0) serves as
        // both its left and its top.
        toastView.layout(initialTop, initialTop, right, bottom);

        // Every layout pass calls showToast, but the shown flag lets only the first one start the
        // animation.
        showToast();
    }

    public void showToast() {

        if (!shown) {
            shown = true;
            animateToastIn();
        }

    }

    @Override
    public boolean advance(long dt) {
        // This host does no per-frame work of its own and returns false for each call.
        return false;
    }

    public void cancelAnimations() {
        animationManager.stop();
    }

    public interface DelayHandler {
        void onDelayElapsed();
    }

}
