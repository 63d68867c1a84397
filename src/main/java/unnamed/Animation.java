/*
 * Base class for time-driven changes to a scene node. tick passes each frame's time delta to
 * advance, which adds it to elapsed, calls the subclass's applyTo and reports progress to an
 * optional listener. After each advance, isFinished decides whether the run is complete. If it is,
 * onComplete runs, and loop then chooses between restart and marking the animation finished with
 * an onEnd call. Subclasses supply applyTo and isFinished and may override onComplete and restart.
 */
package unnamed;

public abstract class Animation {

	protected boolean finished;

	protected boolean loop;

	protected SceneNode target;

	protected Easing interpolator;

	protected float elapsed;

	protected AnimationListener listener;

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public Animation(SceneNode target) {
		this(target, Interpolators.linear());
	}

	public Animation(SceneNode target, Easing interpolator) {
		super();

		this.target = target;
		this.interpolator = interpolator;

		loop = false;
		finished = false;
		elapsed = 0f;
	}

	public void reset() {
		finished = false;
		elapsed = 0f;
	}

	public void tick(long timeDelta, SceneNode target) {
		if (!finished) {

			// onStart fires whenever elapsed is still zero: after a reset or restart, and again on
			// the next tick if a zero time delta left elapsed at zero.
			if(elapsed == 0 && listener != null) {
				listener.onStart(target, this);
			}

			advance(timeDelta);

			if (isFinished()) {
				onComplete();

				if (loop) {
					restart();
				} else {
					finished = true;

					if (listener != null) {
						listener.onEnd(target, this);
					}
				}
			}
		}
	}

	protected void restart() {
		reset();
	}

	protected void onComplete() {
	}

	protected void advance(long timeDelta) {
		// Keep track of the total elapsed time.
		elapsed += timeDelta;

		// Update target parameters.
		applyTo(timeDelta, target);

		if(listener != null) {
			listener.onProgress(target, elapsed, this);
		}

	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setTarget(SceneNode target) {
		this.target = target;
	}

	/**
	 * Implement this method to apply animation changes to the target.
	 */
	public abstract void applyTo(long timeDelta, SceneNode target);

	protected abstract boolean isFinished();
}
