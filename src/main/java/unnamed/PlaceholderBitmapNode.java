/*
 * Bitmap node with no paint or bitmap whose own draw is empty.
 */
package unnamed;

import android.graphics.Canvas;

public class PlaceholderBitmapNode extends BitmapNode {
	
	public PlaceholderBitmapNode() {
		super(null, 0f, 0f, null);
	}
	
	@Override
	public void draw(Canvas canvas) {}
}
