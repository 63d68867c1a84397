package unnamed;

public class FadeAnimation extends ProgressAnimation {

	public FadeAnimation(SceneNode target, float startValue, float endValue,
			float duration, Easing interpolator) {

		super(target, duration, interpolator);

		this.startValue = startValue;

		this.endValue = endValue;
		
		// startValue + delta * progress gives the alpha, so 0 to 1 at progress 0.25 gives 0.25.
		this.delta = endValue - startValue;
	}

	private float endValue;

	private float startValue;

	private float delta;

	@Override
	public void reset() {
		super.reset();

		delta = endValue - startValue;
	}

	@Override
	protected void applyProgress(float elapsed, float progress,
			SceneNode target) {

		target.setAlpha(startValue + (delta * progress));
	}

	public void setRange(float startValue, float endValue) {
		this.startValue = startValue;
		// delta is recomputed only in reset, so a new range takes effect after the next reset.
		this.endValue = endValue;
	}

}
