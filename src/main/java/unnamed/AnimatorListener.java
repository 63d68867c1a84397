package unnamed;

/**
 * Listener interface with one method, which receives the SceneNode being animated.
 */
public abstract interface AnimatorListener
{
    public abstract void onAnimate(SceneNode animator);
}
