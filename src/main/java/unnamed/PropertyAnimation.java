/*
 * The base class supplies eased progress for the target over the duration; applyProgress turns it
 * into scales, and animateTo can reset the end points for reuse.
 */
package unnamed;

/**
 * Scales a node on both axes from one pair of scales to another.
 */
public class PropertyAnimation extends ProgressAnimation {

    private float fromScaleX, fromScaleY, toScaleX, toScaleY;

    public PropertyAnimation(SceneNode target, float fromScaleX, float fromScaleY, float toScaleX, float toScaleY,
                             float duration, Easing interpolator) {
        super(target, duration, interpolator);
        animateTo(fromScaleX, fromScaleY, toScaleX, toScaleY);
    }

    public void animateTo(float fromScaleX, float fromScaleY, float toScaleX, float toScaleY) {
        this.fromScaleX = fromScaleX;
        this.fromScaleY = fromScaleY;
        this.toScaleX = toScaleX;
        this.toScaleY = toScaleY;
    }

    @Override
    protected void applyProgress(float elapsed, float progress, SceneNode target) {
        // Example: from 1 to 2 at progress 0.25 gives 1 + (2 - 1) × 0.25 = 1.25 on that axis.
        target.setScaleXY(fromScaleX + (toScaleX - fromScaleX) * progress,
                fromScaleY + (toScaleY - fromScaleY) * progress);
    }
}
