/*
 * Moves the target along a circular arc by offsetting its position step by step, sweeping from the
 * start angle up to 360 degrees at the given radius.
 */
package unnamed;

public class OrbitAnimation extends ProgressAnimation {

	private float angle;

	private float sweep;

	private float startAngle;

	private float radius;

	private float dx;

	private float dy;

	private float lastX;

	private float lastY;

	public OrbitAnimation(SceneNode target, float angle, float radius,
			float duration) {
		super(target, duration);

		this.radius = radius;
		this.angle = angle;
		this.startAngle = angle;
		this.sweep = 360 - angle;

		lastX = (float) (radius * Math.cos(Math.toRadians(this.angle)));
		lastY = (float) (radius * Math.sin(Math.toRadians(this.angle)));
	}

	@Override
	public void reset() {
		super.reset();

	}

	@Override
	protected void applyProgress(float elapsed, float progress,
			SceneNode target) {

		angle = startAngle + (sweep * progress);

		// Each offset is the change in the point on the circle since the last step. For radius 10
		// starting at angle 0, progress 0.25 with a 360-degree sweep moves the point from (10, 0)
		// to (0, 10), an offset of (-10, 10).
		dx = (float) (radius * Math.cos(Math.toRadians(angle)) - lastX);
		dy = (float) (radius * Math.sin(Math.toRadians(angle)) - lastY);

		lastX = (float) (radius * Math.cos(Math.toRadians(angle)));
		lastY = (float) (radius * Math.sin(Math.toRadians(angle)));

		target.offsetX(dx);
		target.offsetY(dy);
	}

}
