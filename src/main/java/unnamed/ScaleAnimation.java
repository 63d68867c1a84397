/*
 * Scales the target from start to end along the eased progress. The constructors given only an end
 * value read the start from the target and re-read it on every reset, so a reused animation begins
 * from the current scale.
 */
package unnamed;

/**
 * Animates the scale of a scene node from one value to another.
 */
public class ScaleAnimation extends ProgressAnimation {

	private float end, start, delta, current;

	private boolean useCurrentStart;

	private int mode;

	public ScaleAnimation(SceneNode target, float start, float end,
			float duration, Easing interpolator) {
		super(target, duration, interpolator);

		this.end = end;
		this.start = start;
		this.delta = end - start;
		this.current = start;
		this.useCurrentStart = false; // Default false

		mode = 1;
	}

	public ScaleAnimation(SceneNode target, float end, float duration) {
		this(target, end, duration, Interpolators.standard());
	}

	public ScaleAnimation(SceneNode target, float end, float duration,
			Easing interpolator) {
		this(target, target.getScale(), end, duration, interpolator);

		// useCurrentStart is set after delegating because the delegated constructor sets it to
		// false.
		useCurrentStart = true;
	}

	@Override
	public void reset() {
		super.reset();

		if (useCurrentStart) {
			start = target.getScale();
		}

		delta = end - start;
		current = start;
	}

	@Override
	protected void applyProgress(float elapsed, float progress, SceneNode target) {

		// With start 1, end 2 and progress 0.25, the scale becomes 1 + 1 * 0.25 = 1.25.
		current = start + (delta * progress);

		target.setScale(current);
	}
}
