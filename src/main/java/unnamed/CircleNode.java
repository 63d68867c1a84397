/*
 * Anti-aliased circle whose x, y is the top-left corner of its bounding square, with width and
 * height both set to the diameter. Each position setter it overrides keeps the drawn center at x +
 * radius, y + radius.
 */
package unnamed;

import android.graphics.Canvas;

public class CircleNode extends SceneNode {

	private float radius;
	private float centerX;
	private float centerY;

	public CircleNode(float radius, float x, float y, int color) {
		super();

		paint.setColor(color);
		paint.setAntiAlias(true);

		this.radius = radius;
		this.x = x;
		this.y = y;
		// For radius 10 at (5, 5), the center is (15, 15) and the bounds are 20 by 20.
		this.centerX = x + radius;
		this.centerY = y + radius;

		this.width = radius * 2f;
		this.height = radius * 2f;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);

		this.centerX = x + radius;
		this.centerY = y + radius;
	}

	@Override
	public void setY(float y) {
		super.setY(y);

		this.centerY = y + radius;
	}

	@Override
	public void setX(float x) {
		super.setX(x);

		this.centerX = x + radius;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, radius, paint);
	}
}
