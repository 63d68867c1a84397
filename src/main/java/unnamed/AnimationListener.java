/*
 * Callbacks an Animation raises on its first tick, after each advance, and when a non-looping run
 * ends.
 */
package unnamed;

public interface AnimationListener {
	
	public void onStart(SceneNode target, Animation anim);
	
	public void onProgress(SceneNode target, float elapsed, Animation anim);
	
	public void onEnd(SceneNode target, Animation anim);
}
