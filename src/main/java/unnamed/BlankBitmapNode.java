/*
 * Bitmap node with no paint or bitmap that draws nothing itself.
 */
package unnamed;

import android.graphics.Canvas;

public class BlankBitmapNode extends BitmapNode {
	
	public BlankBitmapNode() {
		super(null, 0f, 0f, null);
	}
	
	@Override
	public void draw(Canvas canvas) {
		
	}

}
