/*
 * A ViewPager that advances one page every delayTime milliseconds, wrapping to the first page
 * after the last, and pauses while the user touches it. dispatchTouchEvent keeps the parent from
 * taking horizontal drags, stops auto-scroll on touch down and restarts it on release. Auto-scroll
 * runs only after isAutoScrolling is set by startAutoScroll. scheduleNext keeps at most one
 * pending message on scrollHandler, and detaching clears that message.
 */
package net.telrero.tools.market;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private static final String TAG = MyViewPager.class.getSimpleName();
	private boolean isAutoScrolling;
	public boolean isUserTouching;
	private long delayTime = 3000;
	public MyViewPager(Context context) {
		this(context, null);
	}
	private float lastTouchX, lastTouchY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float distanceX = Math.abs(ev.getX() - lastTouchX);
				float distanceY = Math.abs(ev.getY()- lastTouchY);
				// A mostly horizontal drag stays with the pager; a mostly vertical one lets the
				// parent intercept, for example to scroll vertically.
				if (distanceX > distanceY)
					getParent().requestDisallowInterceptTouchEvent(true);
				else
					getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 用户正在操作，不自动滚动视图
			stopAutoScroll();
			isUserTouching = true;
		}else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && isUserTouching) {
			// 当用户完成操作后，重新启动自动滚动
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setDelayTime(int time) {
		// Applies from the next scheduled step; a message already pending keeps its old delay.
		this.delayTime = time;
	}

	public final void startAutoScroll() {
		isAutoScrolling = true;
		scheduleNext(delayTime);
	}

	private void stopAutoScroll() {
		isAutoScrolling = false;
		scrollHandler.removeMessages(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On reattach, scrolling resumes only if auto-scroll was started and not stopped since.
		scheduleNext(delayTime);
	}

	@Override
	protected void onDetachedFromWindow() {
		scrollHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	private void scheduleNext(long delayTimeInMills) {
		if (isAutoScrolling) {
			scrollHandler.removeMessages(0);
			scrollHandler.sendEmptyMessageDelayed(0, delayTimeInMills);
		}
	}

	private final Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
				case 0:

					PagerAdapter adapter = getAdapter();
					int currentItem = getCurrentItem();

					boolean isScrolled = false;
					if (adapter != null){
						int count = adapter.getCount();
						if (count > 0) {
							if (currentItem < count	) {
								currentItem++;
							}
							// Wraps to the first page: with 3 pages, current item 2 becomes 3 and
							// then 0.
							currentItem = currentItem == count ? 0 : currentItem;
							setCurrentItem(currentItem);
							isScrolled = true;
						}
					}
					// With no adapter or no pages, auto-scroll is stopped, so scheduleNext below
					// posts nothing.
					if (!isScrolled)
						stopAutoScroll();
					scheduleNext(delayTime);
					break;
			}
		}
	};
}
