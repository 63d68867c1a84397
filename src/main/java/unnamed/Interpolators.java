/*
 * Supplies shared easing curves that map elapsed time and duration to progress: a plain ratio, and
 * a cosine curve built on top of it.
 */
package unnamed;

/**
 * The easing curves the animations use.
 */
public final class Interpolators {

    private static final Easing LINEAR = new Easing() {
        @Override
        public float getProgress(float elapsed, float duration) {
            // A zero or negative duration counts as finished, giving 1 instead of dividing by
            // zero.
            return duration > 0 ? elapsed / duration : 1f;
        }
    };

    /**
     * Slow at both ends and fastest in the middle.
     */
    private static final Easing STANDARD = new Easing() {
        @Override
        public float getProgress(float elapsed, float duration) {
            float t = LINEAR.getProgress(elapsed, duration);
            // Example: t = 0.5 gives (1 - cos(π/2)) / 2 = 0.5; t = 0 gives 0 and t = 1 gives 1.
            return (float) (1 - Math.cos(t * Math.PI)) / 2f;
        }
    };

    private Interpolators() {
    }

    public static Easing linear() {
        return LINEAR;
    }

    public static Easing standard() {
        return STANDARD;
    }
}
