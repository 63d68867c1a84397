package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RectNode extends SceneNode {

	public RectNode(float x, float y, float width, float height, int color) {
		this(new Paint(), x, y, width, height, color);
	}
	
	public RectNode(Paint paint, float x, float y, float width, float height, int color) {
		super(paint);
		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		// Sets the paint color and marks the node dirty.
		setColor2(color);
	}

	@Override
	public void draw(Canvas canvas) {
		// drawRect takes right and bottom edges, so width and height are added to x and y
		// to form those coordinates.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}
}
