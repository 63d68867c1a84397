/*
 * Hosts one content view that slides up from below the bottom edge and back down, dimming the area
 * behind it in proportion to how much of the content shows. ScrollAnimator drives the motion by
 * posting itself every frame and shifting contentTop with moveContent. When an animation ends it
 * reports visibility and runs a one-shot completion action. isOpen depends only on whether the
 * content's top is above the bottom edge. The content must be set, through the styleable attribute
 * or setContent, before the first measure, because it is used without a null check.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

import net.telrero.launcher.R;

import unnamed.LayoutListener;

public class SlideView extends ViewGroup implements LayoutListener{
	protected View contentView;

	/**
	 * Set by requestCollapse; the next layout pass consumes it by starting the show animation.
	 */
	private boolean pendingCollapse;
	private ScrollAnimator scroller;
	/**
	 * The current top of the content in this view's coordinates; it equals the view height when
	 * closed and the height minus the content height when open.
	 */
	private int contentTop;
	private int contentHeight;
	private int contentWidth;
	/**
	 * The alpha of the black wash drawn behind the content, recomputed on every move.
	 */
	private int dimAlpha;

	private CompletionAction pendingAction;

	public static interface CompletionAction {

		public void onAnimationEnd();
	}

	public LayoutListener getSlideChangeListener() {
		return slideChangeListener;
	}

	public void setSlideChangeListener(LayoutListener slideChangeListener) {
		this.slideChangeListener = slideChangeListener;
	}

	private LayoutListener slideChangeListener;

	public SlideView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
			try {
				int layout = a.getResourceId(0, 0);
				setContent(layout);
			} finally {
				a.recycle();
			}
		}

		// Created after any content is set; it keeps only a weak reference back to this view.
		scroller = new ScrollAnimator(context, this);
		setFocusableInTouchMode(true);
		setFocusable(true);
		// Taking focus lets the back-key handling below receive key events.
		requestFocus();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// contentView is layouted below the bottom edge initially.
		int width = r - l;
		int height = b - t;
		// The first layout pass, and any pass while closed, puts the content below the bottom
		// edge, which is the closed state. An open content keeps its position.
		if (contentView.getBottom() == 0 || !isOpen()) {
			contentTop = height;
		}
		contentView.layout(0, contentTop, contentWidth, contentTop + contentHeight);

		if (pendingCollapse) {
			// Starting here ensures the height and content size are known before the slide-up
			// target is computed.
			show();
			pendingCollapse = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// flexible size
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);

		// measure contentView
		measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
		// Cached so layout, the dim calculation and the open target all use the same measured
		// content size.
		contentHeight = contentView.getMeasuredHeight();
		contentWidth = contentView.getMeasuredWidth();

		setMeasuredDimension(width, height);
	}

	public void requestCollapse() {
		pendingCollapse = true;
	}

	public void setContent(int layout) {
		setContent(LayoutInflater.from(getContext()).inflate(layout, this, false));
	}

	public void setContent(View content) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = content;
		addView(contentView);
	}

	public View getContentView() {
		return contentView;
	}

	private void moveContent(int yDiff) {
		contentTop += yDiff;
		// Integer math then halving. With height 1000, content height 400 and top 600, the result
		// is 400*255/400 = 255, times 0.5, which gives 127. Closed, it gives 0.
		dimAlpha = (int) (Math.abs((getHeight() - contentTop) * 255 / contentHeight) * 0.5f);
		contentView.layout(0, contentTop, contentWidth, contentTop + contentHeight);
		invalidate();
		if (slideChangeListener != null) {
			// The listener receives the new content top and the content height on every frame.
			slideChangeListener.onSizeChanged(contentTop, contentHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn before the children so the content appears over the dim layer.
		canvas.drawARGB(dimAlpha, 0, 0, 0);
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Only touches outside an open content are consumed; each one toggles the panel closed.
		if (isOpen() && isOutsideContent(event)) {
			toggle();
			handled = true;
		}
		return handled;
	}

	private boolean isOutsideContent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		return x < contentView.getLeft() || x > contentView.getRight() || y < contentView.getTop() || y > contentView.getBottom();
	}

	public static class ScrollAnimator implements Runnable {
		private WeakReference<SlideView> viewRef;
		private Scroller scroller;
		private int lastScrollY;
		private int currentY;
		private int deltaY;
		private boolean isRunning;

		public ScrollAnimator(Context context, SlideView view) {
			this.scroller = new Scroller(context);
			this.viewRef = new WeakReference<SlideView>(view);
		}

		public void animateTo(float fromY, float toY, float maxDiff, int maxDuration) {
			// The duration scales with distance. With maxDiff 400 and 500 ms, a 400-pixel move
			// takes 500 ms and a 200-pixel move takes 250 ms.
			float progress = (float) Math.abs(toY - fromY) / maxDiff;
			int duration = (int) Math.min(progress * maxDuration, maxDuration);
			lastScrollY = (int) fromY;
			if (viewRef.get() != null) {
			// Tells the listener a new slide is starting.
			viewRef.get().onFinish();
			}
			// The scroller runs in the opposite direction, and run subtracts current from last,
			// which flips it back. From 1000 to 600, the scroller goes from 1000 to 1400 and
			// contentTop goes from 1000 to 600.
			scroller.startScroll(0, (int) fromY, 0, -(int) (toY - fromY), duration);
			if (viewRef.get() != null) {
				// The drawing cache stays enabled only while the animation runs.
				viewRef.get().setDrawingCacheEnabled(true);
				viewRef.get().post(this);
			}
		}

		public void cancel() {
			if (viewRef.get() != null) {
			viewRef.get().removeCallbacks(this);
			}
		}

		@Override
		public void run() {
			isRunning = scroller.computeScrollOffset();
			currentY = scroller.getCurrY();
			// Each frame applies only the change since the previous frame, so contentTop adds up
			// to the full distance.
			deltaY = lastScrollY - currentY;
			if (viewRef.get()!= null) {
			viewRef.get().moveContent(deltaY);
			}
			lastScrollY = currentY;
			if (isRunning) {
				if (viewRef.get() != null) {
					viewRef.get().post(this);
				}
			} else {
				if (viewRef.get() != null) {
					viewRef.get().setDrawingCacheEnabled(false);
					// The final state is read after the last move, so listeners see where the
					// content actually stopped.
					viewRef.get().onVisibilityChanged(viewRef.get().isOpen());
					if (viewRef.get().getAction() != null) {
						viewRef.get().getAction().onAnimationEnd();
						// Cleared after running so an action fires at most once.
						viewRef.get().setAction(null);
					}
				}
			}
		}
	}

	public CompletionAction getAction() {
		return pendingAction;
	}

	public void setAction(CompletionAction action) {
		this.pendingAction = action;
	}

	public void hide() {
		hideAnimated(null);
	}

	public void hideAnimated(CompletionAction action) {
		if (isOpen()) {
			// A null action keeps any action already pending rather than clearing it.
			if (action != null) {
				pendingAction = action;
			}
			// Slides the content from its current top down to the bottom edge, which is the closed
			// position.
			scroller.animateTo(contentView.getTop(), getHeight(), contentHeight, 500);
		}
	}

	public void show() {
		showAnimated(null);
	}

	public void showAnimated(CompletionAction action) {
		if (!isOpen()) {
			if (action != null) {
				pendingAction = action;
			}
			// The open position puts the content's bottom on this view's bottom edge.
			scroller.animateTo(contentView.getTop(), getHeight() - contentHeight, contentHeight, 500);
		}
	}

	public void toggle() {
		// Stops the posted frames so the new animation starts from wherever the content is now.
		scroller.cancel();
		if (isOpen()) {
			hide();
		} else {
			show();
		}
	}

	public boolean isOpen() {
		// A partly slid content counts as open, so a panel that is still hiding is open until it
		// reaches the edge.
		return contentView.getTop() < getHeight();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Children get the key first; the back key only closes the panel if they leave it
		// unhandled.
		return super.dispatchKeyEvent(event) || handleBackKey(event);
	}

	public boolean handleBackKey(KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (isOpen()) {
					toggle();
					handled = true;
				}
				break;
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Claiming the back press here keeps its key-up coming to onKeyUp.
			event.startTracking();
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOpen()) {
				toggle();
				handled = true;
			}
		}
		if (!handled) {
			// A back release while closed, and any other key, goes to the default handling.
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onFinish() {
		// Forwards to the external listener when one is set, as do the two callbacks below.
		if (slideChangeListener != null)
			slideChangeListener.onFinish();
	}

	@Override
	public void onSizeChanged(int newTop, int newBottom) {
		if (slideChangeListener != null)
			slideChangeListener.onSizeChanged(newTop, newBottom);
	}

	@Override
	public void onVisibilityChanged(boolean isOpen) {
		if (slideChangeListener != null)
			slideChangeListener.onVisibilityChanged(isOpen);
	}

}
