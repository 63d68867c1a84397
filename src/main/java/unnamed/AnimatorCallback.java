package unnamed;

/**
 * Callback interface with one method, which receives the SceneNode being animated.
 */
public interface AnimatorCallback
{
    void onAnimate(SceneNode animator);
}
