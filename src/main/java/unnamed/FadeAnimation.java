/*
 * Sets the target's alpha from startValue toward endValue along the eased progress, and can replay
 * a set number of times. reset reloads repeatsLeft, and onComplete keeps loop on while repeats
 * remain. restart only rewinds time, so the countdown carries over from one run to the next.
 */
package unnamed;

public class FadeAnimation extends ProgressAnimation {

	public FadeAnimation(SceneNode target, float startValue, float endValue, float duration) {
		this(target, startValue, endValue, duration, Interpolators.linear());
	}

	public FadeAnimation(SceneNode target, float startValue, float endValue,
			float duration, Easing interpolator) {

		super(target, duration, interpolator);

		this.startValue = startValue;

		this.endValue = endValue;
		
		this.delta = endValue - startValue;
	}

	private float endValue;

	private float startValue;

	private float delta;

	private int repeatCount, repeatsLeft;

	/**
	 * The fade runs once more for each repeat.
	 */
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	@Override
	public void reset() {
		super.reset();

		delta = endValue - startValue;
		repeatsLeft = repeatCount;
	}

	@Override
	protected void onComplete() {
		if (repeatCount > 0) {
			// With repeatCount 2, the first two completions see repeatsLeft at 2 and 1 and keep
			// looping; the third sees 0, clears loop and ends, so the fade plays three times. A
			// repeatCount of 0 leaves loop as setLoop left it.
			loop = repeatsLeft-- > 0;
		}
	}

	@Override
	protected void restart() {
		// Restarts the fade without reloading the repeats left.
		super.reset();
	}

	@Override
	protected void applyProgress(float elapsed, float progress,
			SceneNode target) {

		target.setAlpha(startValue + (delta * progress));
	}

	/**
	 * delta is recomputed only in reset, so a new range takes effect after the next reset.
	 */
	public void setRange(float startValue, float endValue) {
		this.startValue = startValue;
		this.endValue = endValue;
	}

}
