/*
 * Draws a list of bubble bitmaps, lets free bubbles drift and bounce off the view edges, and
 * reports taps on a bubble to a listener. setmBalls must be called before measuring, drawing or
 * touch, because those all walk the list. onDraw either pulls the single bubble at movingIndex
 * toward the centre with growing speed, or moves every floating bubble by its own speed. It then
 * calls postInvalidate so the next frame follows. onTouch hit-tests the bubbles and clears or sets
 * each bubble's floating flag, so a bubble under the finger stops moving.
 */
package net.telrero.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import unnamed.Ball;
import unnamed.RandomUtils;

public class BubbleView extends View implements OnTouchListener {
	private List<Ball> balls;

	/**
	 * -1 means no bubble is being pulled to the centre; any other value is an index into balls.
	 */
	private int movingIndex = -1;
	/**
	 * Index of the bubble pressed by the last ACTION_DOWN, or -1 when the press missed every
	 * bubble.
	 */
	private int touchedIndex;

	private OnBubbleClickListener bubbleClickListener = null;
	private int rotation = 0;
	private float speed = 0;
	private float yStep = 0;

	/**
	 * Added to speed on every frame of the centring animation; applyDensity may replace this
	 * default.
	 */
	private float acceleration = 0.2f;

	private boolean moving = false;

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDensity();
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyDensity();
	}

	public BubbleView(Context context) {
		super(context);
		applyDensity();
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		applyDensity();
	}

	/**
	 * Picks acceleration by screen density: 3.5 or 3.0 gives 0.3, 2.5 gives 0.5, 2.0 or 1.5 gives
	 * 2.0, and 1.0 or below keeps 0.2.
	 */
	private void applyDensity() {
		float density = getContext().getResources().getDisplayMetrics().density;
		if (density >= 3.0f) {
			acceleration = 0.3f;
		} else if (density < 3.0f && density > 2.0f) {
			acceleration = 0.5f;
		} else if (density <= 2.0f && density > 1.0f) {
			acceleration = 2.0f;
		}
	}

	public void setmBubbleClickListener(
			OnBubbleClickListener mBubbleClickListener) {
		this.bubbleClickListener = mBubbleClickListener;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show up here; also makes this view
	 * its own touch listener.
	 */
	public void setmBalls(List<Ball> mBalls) {
		this.balls = mBalls;
		this.setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A negative coordinate marks an unplaced bubble, which gets a random spot between 0 and
		// the spec size minus the bitmap size so it fits; a 1080 px width with a 200 px bitmap
		// gives x between 0 and 880.
		for (Ball ball : balls) {
			if (ball.x < 0)
				ball.x = RandomUtils.nextInt(0, MeasureSpec.getSize(widthMeasureSpec) - ball.bitmap.getWidth());
			if (ball.y < 0)
				ball.y = RandomUtils.nextInt(0, MeasureSpec.getSize(heightMeasureSpec) - ball.bitmap.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movingIndex != -1) {
			int parentH = getHeight();
			int parentW = getWidth();

			Ball ball = balls.get(movingIndex);
			int radius = ball.bitmap.getWidth() / 2;
			// Moving, check if it's position is not in the center
			if (ball.x != parentW / 2 - radius
					&& ball.y != parentH / 2 - radius) {
				int xDelta = Math.abs((ball.x + radius) - (parentW / 2));
				int yDelta = Math.abs((ball.y + radius) - (parentH / 2));

				// yStep scales the y move by the slope to the centre: xDelta 200, yDelta 100 and
				// speed 0.4 give yStep 0.2.
				speed += acceleration;
				yStep = (speed * yDelta) / xDelta;

				// Counts frames and goes back to 0 once it passes 360.
				if (rotation++ > 360) {
					rotation = 0;
				}

				if (ball.x < (parentW / 2 - radius))
					ball.x += speed;
				else
					ball.x -= speed;

				if (ball.y < (parentH / 2 - radius))
					ball.y += yStep;
				else
					ball.y -= yStep;
			}

			canvas.drawBitmap(balls.get(movingIndex).bitmap,
					balls.get(movingIndex).x, balls.get(movingIndex).y, null);
		} else {
			for (int i = 0; i < balls.size(); i++) {
				Ball ball = balls.get(i);
				// Move only bubbles that are not held by a touch
				if (ball.floating) {// Not placed yet, start from the center
					// Only a bubble with both coordinates negative is treated as unplaced.
					if (ball.x < 0 && ball.y < 0) {
						ball.x = getWidth() / 2;
						ball.y = getHeight() / 2;
					} else {
						ball.x += ball.speedX;
						ball.y += ball.speedY;

						if (ball.bitmap != null) {
							// Bounce off the view borders
							if (ball.x > getWidth() - ball.bitmap.getWidth()
									|| ball.x < 0) {
								// Reverses direction once the bubble has crossed the left or right
								// border.
								ball.speedX *= -1;
							}
							if (ball.y > getHeight() - ball.bitmap.getHeight()
									|| ball.y < 0) {
								ball.speedY *= -1;
							}
						}
					}
				}
				canvas.drawBitmap(ball.bitmap, ball.x, ball.y, null);
			}
		}
		// Schedules another draw, so the animation keeps running for as long as the view is drawn.
		postInvalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		int i, n = balls.size();
		float dx, dy, distance;

		int found = -1;
		// For each bubble
		for (i = n - 1; i >= 0; i--) {
			Ball ball = balls.get(i);
			// Get it's radius and center
			int radius = ball.bitmap.getHeight() / 2;

			// Get distance from bubble center to x,y
			dx = x - ball.x - radius;
			dy = y - ball.y - radius;

			// Is this distance less than the bubble radius?
			distance = (float) Math.sqrt(dx * dx + dy * dy);
			if (distance <= radius) {
				found = i;
				break;
			}
		}

		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:
			if (found >= 0) {
				// Holding a bubble freezes it in place.
				balls.get(found).floating = false;
				touchedIndex = found;
			} else
				touchedIndex = -1;
			break;

		case MotionEvent.ACTION_UP:

			// The click goes to the bubble under the finger at release, which can differ from the
			// pressed one.
			if (found >= 0 && bubbleClickListener != null) {
				bubbleClickListener.onBubbleClick(found);
				balls.get(found).floating = true;
			}

			moving = false;

			// The pressed bubble floats again whether or not the release hit it.
			if (touchedIndex >= 0)
				balls.get(touchedIndex).floating = true;
			touchedIndex = -1;
			break;

		case MotionEvent.ACTION_CANCEL:

			if (touchedIndex >= 0)
				balls.get(touchedIndex).floating = true;
			break;

		case MotionEvent.ACTION_MOVE:
			// Dragging off every bubble releases the held one.
			if (found < 0 && touchedIndex >= 0)
				balls.get(touchedIndex).floating = true;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view after
		// ACTION_DOWN.
		return true;
	}

	public interface OnBubbleClickListener {
		public void onBubbleClick(int pos);
	}
}
