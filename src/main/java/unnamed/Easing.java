package unnamed;

/**
 * Turns the elapsed time of an animation into its progress, from 0 at the start to 1 at the end.
 */
public interface Easing {

    float getProgress(float elapsed, float duration);
}
