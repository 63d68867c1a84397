/*
 * A tappable text chip that opens its own label as a URL or search, drawn on a colored background,
 * with a scale-in entrance. startEntranceAnimation shrinks the view to zero and starts a
 * ScaleInAnimation node on a FrameScheduler. The node's PropertyAnimation reports back to this
 * view. On each progress step the view copies the node's scale onto itself, and at the end it
 * detaches the node and stops the scheduler if nothing else is running. The view renders into a
 * hardware layer only while the animation runs.
 */
package net.telrero.launcher.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.AnimationListener;
import unnamed.Animation;
import unnamed.DeviceUtils;
import unnamed.FrameScheduler;
import unnamed.Interpolators;
import unnamed.PropertyAnimation;
import unnamed.SceneNode;
import unnamed.UrlUtils;

public class PopularSearchItem extends TextView implements FrameScheduler.Host, AnimationListener {

    private FrameScheduler motionHelper;
    private final ScaleInAnimation scaleAnimation;

    public PopularSearchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.motionHelper = new FrameScheduler(this);
        this.scaleAnimation = new ScaleInAnimation(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getText().toString();
                // A tap on a chip with an empty label does nothing.
                if (!TextUtils.isEmpty(text)) {
                    String formatted = UrlUtils.formatUrlOrSearch(text);
                    DeviceUtils.openUrl(getContext(), formatted);
                }
            }
        });
    }

    /**
     * The background must be a GradientDrawable, or the cast throws; only its fill color changes,
     * so its shape is kept.
     */
    public void setLabelAndColor(String label, int color) {
        setText(label);
        ((GradientDrawable) getBackground()).setColor(color);
    }

    public void startEntranceAnimation() {
        // Starting at scale 0 keeps the chip invisible until the first progress step sets a real
        // scale.
        setScaleX(0f);
        setScaleY(0f);

        // startScaleIn clears the node's earlier animations, so calling this again restarts the
        // entrance from zero.
        scaleAnimation.startScaleIn();
        motionHelper.addAnimator(scaleAnimation);
        motionHelper.start();
    }

    @Override
    public boolean advance(long deltaMs) {
        return false;
    }

    @Override
    public void onStart(SceneNode node, Animation animator) {
        // The hardware layer lasts only from here until onEnd resets the layer type.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onProgress(SceneNode node, float progress, Animation animator) {
        // The node holds the animated values; the view only mirrors its scale.
        setScaleX(node.getScaleX());
        setScaleY(node.getScaleY());
    }

    @Override
    public void onEnd(SceneNode node, Animation animator) {
        // The animation is cleared from the node before the node leaves the scheduler. stopIfIdle
        // then stops the scheduler only if no other animator is left on it.
        node.clearAnimations();
        motionHelper.removeAnimator(node);
        motionHelper.stopIfIdle();
        setLayerType(LAYER_TYPE_NONE, null);
    }

    /**
     * A node that is never drawn and only carries the animated scale values that PopularSearchItem
     * reads in onProgress.
     */
    public static final class ScaleInAnimation extends SceneNode {

        private final PropertyAnimation animator;

        public ScaleInAnimation(AnimationListener listener) {
            // The listener passed in receives start, progress and end for this node;
            // PopularSearchItem passes itself.
            this.animator = new PropertyAnimation(this,
                    0f, 0f, 0f, 0f,
                    220f,
                    Interpolators.standard());
            animator.setListener(listener);
        }

        public void startScaleIn() {
            clearAnimations();
            // Moves the last two of the four values from 0 to 1 and leaves the first two at 0.
            animator.animateTo(0f, 0f, 1f, 1f);
            addAnimation(animator);
        }

        @Override
        public void draw(Canvas canvas) {
            // no-op
        }

    }
}
