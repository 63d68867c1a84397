/*
 * Scrolls one bitmap endlessly to the left as a row of side-by-side tiles spanning the width. run
 * loops with Thread.sleep, so it has to be started on a separate thread. Each pass shifts every
 * tile by step pixels, resets the offsets once the first tile has fully left, and redraws through
 * postInvalidate. The loop ends after onDetachedFromWindow clears running.
 */
package net.telrero.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.R;

public class EndlessMovingImageView extends View implements Runnable {
	private Bitmap bitmap;

	private int[] offsets;

	private int delay;
	private int tileCount;
	private int bitmapWidth;

	private boolean running;
	private int step = 1;
	private int resId;

	public EndlessMovingImageView(Context context, AttributeSet as) {
		super(context, as);
		readAttributes(as, 0, context);
	}

	public EndlessMovingImageView(Context context, AttributeSet as, int defStyle) {
		super(context, as, defStyle);
		readAttributes(as, defStyle, context);
	}

	private void readAttributes(AttributeSet as, int defStyle, Context context) {
		final TypedArray a = getContext().obtainStyledAttributes(as,
				R.styleable.MovingImageView, defStyle, 0);

		// Index 0 is the image, 1 the step in pixels and 2 the delay in milliseconds; the defaults
		// are 3 px every 50 ms.
		resId = a.getResourceId(0, -1);
		delay = a.getInt(2, 50);
		step = a.getInt(1, 3);

		a.recycle();

		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		bitmapWidth = bitmap.getWidth();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// One more tile than fits: 1080 px over a 400 px bitmap gives 3, while 300 px gives 1,
		// which is raised to 2.
		tileCount = getWidth() / bitmapWidth + 1;

		// at least two tiles are needed so the strip can wrap around
		if (tileCount == 1) {
			tileCount++;
		}

		offsets = new int[tileCount];
		computeOffsets();
	}

	/**
	 * Lays tiles edge to edge from 0, such as 0, 400, 800.
	 */
	private void computeOffsets() {
		int x = 0;
		for (int i = 0; i < tileCount; i++) {
			offsets[i] = x;
			x += bitmapWidth;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (running) {
			running = false;
		}

		bitmap = null;

		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// The last tile is drawn only when the tile before it ends inside the view. With
			// offsets 0, 400, 800 on 1080 px, 400 + 400 = 800 fits, so the tile at 800 is drawn.
			for (int i = 0; i < (tileCount - 1); i++) {
				canvas.drawBitmap(bitmap, offsets[i], 0, null);
			}
			if (offsets[tileCount - 2] + bitmapWidth <= getWidth()) {
				canvas.drawBitmap(bitmap, offsets[tileCount - 1], 0, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		running = true;
		while (running) {
			// Until onSizeChanged creates offsets, nothing is shifted.
			if (offsets != null) {
				for (int i = 0; i < tileCount; i++) {
					offsets[i] -= step;
				}

				// Once the first tile has moved a full width left, the reset puts the identical
				// tiles back at the start, so the loop looks seamless. With step 3 and width 400
				// this happens on pass 134, at -402.
				if (-offsets[0] >= bitmapWidth) {
					computeOffsets();
				}

				postInvalidate();
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the bitmap's own, while the width takes the spec size whatever the mode.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				bitmap.getHeight());
	}

	public int getDelay() {
		return delay;
	}

	/**
	 * Non-positive values fall back to the 50 ms default; setmStep does the same with 3 px.
	 */
	public void setDelay(int delay) {
		if (delay > 0) {
			this.delay = delay;
		} else {
			this.delay = 50;
		}
	}

	public int getmStep() {
		return step;
	}

	public void setmStep(int mStep) {
		if (mStep > 0) {
			this.step = mStep;
		} else {
			this.step = 3;
		}
	}
}
