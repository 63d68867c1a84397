/*
 * Supplies a square outline centred on a fixed point, with a corner radius equal to half its side,
 * so the shape is a circle; updateOutline moves the radius between a start and an end value.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(21)
public class OutlineRoundRectProvider extends ViewOutlineProvider {
	
	private final Rect outlineRect;
	private int centerX;
	private int centerY;
	private float startRadius;
	private float endRadius;
	private int radius;
	
	public OutlineRoundRectProvider(int centerX, int centerY, float startRadius, float endRadius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.startRadius = startRadius;
		this.endRadius = endRadius;

		outlineRect = new Rect();
	}

	public void updateOutline(float p) {
		// Linear blend: start 10, end 50 and p 0.5 give 30, so a centre of (100, 200) yields the
		// rect from 70,170 to 130,230.
		radius = (int) (startRadius * (1f-p) +
				endRadius * (p));
		outlineRect.left = centerX - radius;
		outlineRect.top = centerY - radius;
		outlineRect.right = centerX + radius;
		outlineRect.bottom = centerY + radius;
	}
	
	@Override
	public void getOutline(View view, Outline outline) {
		outline.setRoundRect(outlineRect, radius);
	}

}
