/*
 * Quick-setting tile drawing a white circle sprite above a text label, with the pair centred
 * vertically in the view. init builds both nodes and adds them to the scene and touch helper. It
 * also gives the circle a scale animation to 1.1 and one to 1.0, each 400 ms, and each animation
 * removes itself from the node and stops the animation loop when it ends. A touch down, touch up
 * or click on the circle starts the loop, and setSelected swaps the circle image.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.VelocityTracker;

import com.ixnebex.canvasanimation.view.AnimationView;

import net.telrero.launcher.R;

import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.CircleSprite;
import unnamed.ScaleAnimation;
import unnamed.SceneNode;
import unnamed.TextNode;
import unnamed.TypefaceCache;

public class QuickSettingItemView extends AnimationView {

    private CircleSprite circle;
    private float padding;
    private Bitmap[] bitmaps;
    private TextNode label;
    private ScaleAnimation shrinkAnimator;
    private ScaleAnimation expandAnimator;

    public QuickSettingItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void init(Context context) {
        this.padding = getResources().getDimension(R.dimen.default_widget_padding);
        // The circle's width and height both come from the same dimension.
        this.circle = new CircleSprite(getResources().getDimension(R.dimen.quicksetting_circle), getResources().getDimension(R.dimen.quicksetting_circle), getResources().getColor(android.R.color.white));
        this.expandAnimator = new ScaleAnimation(this.circle, 1.1f, 400);
        this.shrinkAnimator = new ScaleAnimation(this.circle, 1.0f, 400);
        this.shrinkAnimator.setListener(new AnimationListener() {
            @Override
            public void onStart(SceneNode entity, Animation animation) {
            }

            @Override
            public void onProgress(SceneNode entity, float progress, Animation animation) {
            }

            @Override
            public void onEnd(SceneNode entity, Animation animation) {
                // Removing the finished animation and stopping the loop leaves the view idle until
                // the next touch restarts the loop.
                entity.removeAnimation(animation);
                QuickSettingItemView.this.stopAnimation();
            }
        });
        this.expandAnimator.setListener(new AnimationListener() {
            @Override
            public void onStart(SceneNode entity, Animation animation) {
            }

            @Override
            public void onProgress(SceneNode entity, float progress, Animation animation) {
            }

            @Override
            public void onEnd(SceneNode entity, Animation animation) {
                entity.removeAnimation(animation);
                QuickSettingItemView.this.stopAnimation();
            }
        });
        // Both scale animations are handed to the circle together; the circle decides how they are
        // used.
        this.circle.setAnimations(this.expandAnimator, this.shrinkAnimator);
        // Slot 0 holds the unselected image and slot 1 the selected one.
        this.bitmaps = new Bitmap[2];
        this.label = new TextNode(0, 0, getResources().getDimension(R.dimen.quicksetting_text_size));
        this.label.setTextColor(getResources().getColor(android.R.color.white));
        // The label's typeface is loaded from the app's assets through TypefaceCache.
        this.label.setTypeface(TypefaceCache.loadTypeface("fonts/OpenSans-Light-bold.ttf", context));
        addEntity(this.circle);
        // Both nodes are registered with the touch helper; only the circle triggers the animation.
        touchHelper.addNode(this.circle);
        addEntity(this.label);
        touchHelper.addNode(this.label);
    }

    /**
     * Both nodes are centred horizontally and the label is placed padding below the circle. Then
     * the pair is moved down so its total height is centred vertically.
     */
    private void layoutViews() {
        this.circle.setX((((float) (getWidth() / 2)) - (this.circle.getWidth() / 2.0f)));
        this.label.setX((((float) (getWidth() / 2)) - (this.label.getWidth() / 2.0f)));
        this.circle.setY(0);
        this.label.setY((this.circle.getY() + this.circle.getHeight()) + this.padding);
        float total_height = this.label.getY() + this.label.getHeight();
        // Example: view height 200, circle 80, padding 8 and label 20 give a total of 108, so y =
        // 100 - 54 = 46. getHeight() / 2 is integer division.
        float y = (getHeight() / 2) - (total_height / 2.0f);
        this.circle.offsetY(y);
        this.label.offsetY(y);
    }

    private void setBitmapForEntity(boolean isSelected) {
        // An empty slot leaves the circle's current image unchanged.
        if (isSelected && this.bitmaps[1] != null) {
            this.circle.setImage(this.bitmaps[1]);
        } else if (!isSelected && this.bitmaps[0] != null) {
            this.circle.setImage(this.bitmaps[0]);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutViews();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBitmapForEntity(selected);
    }

    @Override
    public void onEntityTouchDown(SceneNode target) {
        super.onEntityTouchDown(target);
        // The instanceof test already returns false for null, so only a CircleSprite target starts
        // the animation loop.
        if (target != null && (target instanceof CircleSprite)) {
            startAnimation();
        }
    }

    @Override
    public void onEntityTouchUp(SceneNode target) {
        super.onEntityTouchUp(target);
        // Like down and click, a touch up only starts animation when the target is the
        // CircleSprite.
        if (target != null && (target instanceof CircleSprite)) {
            startAnimation();
        }
    }

    @Override
    public void onEntityFling(SceneNode entity, VelocityTracker velocityTracker) {
        // A fling is only passed to the base class and starts no animation.
        super.onEntityFling(entity, velocityTracker);
    }

    @Override
    public void onEntityClick(SceneNode target) {
        super.onEntityClick(target);
        if (target != null && (target instanceof CircleSprite)) {
            startAnimation();
        }
    }

    @Override
    public boolean advance(long currentTime) {
        return false;
    }
}
