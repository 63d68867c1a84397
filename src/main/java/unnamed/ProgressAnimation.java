package unnamed;

/**
 * An Animation whose changes depend on its elapsed time relative to its
 * duration, passed through an easing function.
 */
public abstract class ProgressAnimation extends Animation {

	protected float duration;

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public ProgressAnimation(SceneNode target, float duration, Easing interpolator) {
		super(target, interpolator);

		this.duration = duration;
	}

	public ProgressAnimation(SceneNode target, float duration) {
		super(target);

		this.duration = duration;
	}

	@Override
	protected boolean isFinished() {

		// Done once elapsed reaches duration. A duration of 0 finishes on the first tick.
		return (elapsed >= duration) ? true : false;
	}

	@Override
	public void applyTo(long timeDelta, SceneNode target) {

		// Clamped so the last step is computed at exactly the duration. Duration 500 with elapsed
		// 530 becomes 500.
		if (elapsed > duration) {
			elapsed = duration;
		}

		// The interpolator turns elapsed and duration into the progress passed to applyProgress.
		float progress = interpolator.getProgress(elapsed, duration);

		applyProgress(elapsed, progress, target);
	}

	/**
	 * Override this method to implement how this animation should effect the
	 * SceneNode.
	 */
	protected abstract void applyProgress(float elapsed, float progress,
			SceneNode target);

}
