/*
 * Callback for anything that needs the current page scroll effect, which may be null for no
 * effect.
 */
package unnamed;

public interface TransitionEffectListener {
    void setTransitionEffect(TransitionEffect effect);

}
