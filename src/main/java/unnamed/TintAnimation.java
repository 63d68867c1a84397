package unnamed;

import android.graphics.Color;

/**
 * Tints a node with the colour it had when the animation was made: the tint and the alpha each run
 * from their start to their end value, and the colour shows at its own alpha times both.
 */
public class TintAnimation extends ProgressAnimation {

    private final int color;
    private float fromTint, fromAlpha, toTint, toAlpha;

    public TintAnimation(SceneNode target, float fromTint, float toTint, float duration, Easing interpolator) {
        super(target, duration, interpolator);
        color = target.getPaint().getColor();
        setColors(fromTint, 1f, toTint, 1f);
    }

    public void setColors(float fromTint, float fromAlpha, float toTint, float toAlpha) {
        this.fromTint = fromTint;
        this.fromAlpha = fromAlpha;
        this.toTint = toTint;
        this.toAlpha = toAlpha;
    }

    @Override
    protected void applyProgress(float elapsed, float progress, SceneNode target) {
        float tint = fromTint + (toTint - fromTint) * progress;
        float alpha = fromAlpha + (toAlpha - fromAlpha) * progress;
        target.setColor2(Color.argb((int) (Color.alpha(color) * tint * alpha),
                Color.red(color), Color.green(color), Color.blue(color)));
    }
}
