/*
 * Rotates the target from from to to along the eased progress; the short constructor makes one
 * full turn from 0 to 360 degrees.
 */
package unnamed;

public class RotateAnimation extends ProgressAnimation {

	private float from;
	private float to;

	public RotateAnimation(SceneNode target, float duration) {
		this(target, 0f, 360f, duration);
	}
	
	public RotateAnimation(SceneNode target, float from, float to, float duration) {
		super(target, duration);
		
		this.from = from;
		this.to = to;
	}
	
	@Override
	protected void restart() {
		super.restart();
	}

	@Override
	protected void applyProgress(float elapsed, float progress,
			SceneNode target) {
		
		// With the defaults, progress 0.5 gives 0 + 360 * 0.5 = 180 degrees.
		target.setRotation(from + ((to - from) * progress));
	}
}
