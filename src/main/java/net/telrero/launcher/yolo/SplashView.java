/*
 * Splash layout that reveals three child views in turn. First a layout fades in, then the intro
 * slides and fades in, then the start button does the same. Each animator's onEnd removes it from
 * the shared FrameScheduler and starts the next stage, and the last stage stops the scheduler.
 * animateYolo must be called to begin the chain. The view consumes every touch, so nothing behind
 * the splash receives one.
 */
package net.telrero.launcher.yolo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import net.telrero.launcher.R;

import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.FrameScheduler;
import unnamed.Interpolators;
import unnamed.SceneNode;
import unnamed.ViewLayerAnimator;

public class SplashView extends RelativeLayout implements FrameScheduler.Host {

    private View yoloLayout;

    private View introView;

    private View startButton;

    private ViewLayerAnimator.AlphaAnimator yoloAnimation;

    private ViewLayerAnimator.AlphaTranslateAnimator introAnimation;

    private ViewLayerAnimator.AlphaTranslateAnimator startAnimation;

    /**
     * Shared by all three stages and created in onFinishInflate with this view as its Host.
     */
    public FrameScheduler transitionController;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every event keeps taps from reaching views under the splash while it is shown.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        transitionController = new FrameScheduler(this);

        yoloLayout = findViewById(R.id.yolo_layout);
        introView = findViewById(R.id.intro);
        startButton = findViewById(R.id.start_now_button);

        // Each view stays hidden until its own animation's onStart, so no view appears before its
        // stage begins.
        yoloLayout.setVisibility(View.INVISIBLE);
        introView.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);

        yoloAnimation = new ViewLayerAnimator.AlphaAnimator(yoloLayout, 600, new AnimationListener() {
            @Override
            public void onStart(SceneNode node, Animation animation) {
                yoloLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(SceneNode node, float progress, Animation animation) {
            }

            @Override
            public void onEnd(SceneNode node, Animation animation) {
                // The finished animator is removed before the next stage adds its own, so the
                // scheduler holds one animator at a time.
                transitionController.removeAnimator(node);
                // Chains to the intro stage, so the intro starts only after the first layout's
                // animation ends.
                animateIntro();
            }
        });

        introAnimation = new ViewLayerAnimator.AlphaTranslateAnimator(introView, new AnimationListener() {
            @Override
            public void onStart(SceneNode node, Animation animation) {
                introView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(SceneNode node, float progress, Animation animation) {

            }

            @Override
            public void onEnd(SceneNode node, Animation animation) {
                transitionController.removeAnimator(node);
                // Chains to the start button stage once the intro animation ends.
                animateStart();
            }
        }, 600, Interpolators.standard());

        startAnimation = new ViewLayerAnimator.AlphaTranslateAnimator(startButton, new AnimationListener() {
            @Override
            public void onStart(SceneNode node, Animation animation) {
                startButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(SceneNode node, float progress, Animation animation) {

            }

            @Override
            public void onEnd(SceneNode node, Animation animation) {
                transitionController.removeAnimator(node);
                // Last stage: the scheduler is stopped once the start button's animation ends, and
                // no further stage is started.
                transitionController.stop();
            }
        }, 600, Interpolators.standard());
    }

    public void animateYolo() {
        yoloAnimation.moveTo(0, 1);
        // The animator is prepared before it is added, then the scheduler is started for this
        // stage.
        transitionController.addAnimator(yoloAnimation);
        transitionController.start();
    }

    public void animateIntro() {
        // getHeight() - introView.getTop() is the gap from the intro's top edge to this view's
        // bottom, e.g. 1920 - 1200 = 720. It depends on layout, so it is only meaningful once the
        // view has been laid out.
        introAnimation.animateTo(0, 1, 0, getHeight() - introView.getTop(), 0, 0);
        transitionController.addAnimator(introAnimation);
        transitionController.start();
    }

    public void animateStart() {
        // Same offset as the intro, measured from the button's top, e.g. 1920 - 1700 = 220.
        startAnimation.animateTo(0, 1, 0, getHeight() - startButton.getTop(), 0, 0);
        transitionController.addAnimator(startAnimation);
        transitionController.start();
    }

    @Override
    public boolean advance(long elapsedRealtime) {
        return false;
    }
}
