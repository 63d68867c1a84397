/*
 * Scene node that draws a bitmap at its x, y position with its paint and takes its width and
 * height from the bitmap's pixel size. bitmapScale starts at 1. It multiplies the reported scale,
 * divides the reported height and multiplies the size that setBitmap sets.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapNode extends SceneNode {
	
	private Bitmap bitmap;
	
	private float bitmapScale;
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		
		if(bitmap != null) {
			setWidth(bitmap.getWidth() * bitmapScale);
			setHeight(bitmap.getHeight() * bitmapScale);
		}
	}

	public BitmapNode() {
		this(null);
	}

	public BitmapNode(Bitmap bitmap) {
		this(new Paint(), bitmap);
	}

	public BitmapNode(Paint paint, Bitmap bitmap) {
		this(paint, 0f, 0f, bitmap);
	}

	public BitmapNode(Paint paint, float x, float y, Bitmap bitmap) {
		super(paint);
		
		setX(x);
		setY(y);
		
		this.bitmap = bitmap;

		if(bitmap != null) {
			setWidth(bitmap.getWidth());
			setHeight(bitmap.getHeight());
		}
		
		bitmapScale = 1f;
	}
	
	@Override
	public float getHeight() {

		return super.getHeight() / bitmapScale;
	}

	@Override
	public float getScale() {

		return super.getScale() * bitmapScale;
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing skips a null bitmap and one that has already been recycled.
		if(bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, getX(), getY(), paint);
	}

	@Override
	public void clear() {
		super.clear();

		// The bitmap is recycled after animations and children are dropped, so a later draw skips
		// it because isRecycled is then true.
		if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
	
}
