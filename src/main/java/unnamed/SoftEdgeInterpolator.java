package unnamed;

import android.animation.TimeInterpolator;

/**
 * Hyperbolic ease-out curve, normalized so that an input of 1 maps to 1.
 */
class SoftEdgeInterpolator implements TimeInterpolator {
    private float tension;

    public SoftEdgeInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float time) {
        // With tension 0.5, inputs 0, 0.5 and 1 give 0, 0.75 and 1.
        return (1.0f - tension / (tension + time))
                /
                (1.0f - tension / (tension + 1.0f));
    }
}
