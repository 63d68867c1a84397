/*
 * Scales the target in a looping pulse around base, by up to amplitude in the given direction,
 * along the eased progress.
 */
package unnamed;

public class PulseAnimation extends ProgressAnimation {

	private float current, base, amplitude;

	private int direction, startDirection;

	private boolean fromPeak;

	public PulseAnimation(SceneNode target, float base, float amplitude,
			int direction, float duration, Easing interpolator) {
		super(target, duration, interpolator);

		this.base = base;

		current = base;

		this.amplitude = amplitude;
		this.startDirection = direction;
		this.direction = direction;

		this.loop = true;
	}

	@Override
	public void reset() {
		super.reset();

		fromPeak = false;
		// A target already sitting at base ± amplitude runs from that peak back to base. For
		// example, with base 1, amplitude 0.2 and scale 1.2, direction becomes -1, and progress 0
		// to 1 gives scale 1.2 down to 1.0.
		if (target.getScale() == base + amplitude) {
			direction = -1;
			fromPeak = true;
		} else if (target.getScale() == base - amplitude) {
			direction = 1;
			fromPeak = true;
		}
	}

	@Override
	protected void applyProgress(float elapsed, float progress,
			SceneNode target) {

		current = fromPeak
				? base + (direction * amplitude * (progress - 1))
				: base + (direction * amplitude * progress);

		target.setScale(current);
	}
}
