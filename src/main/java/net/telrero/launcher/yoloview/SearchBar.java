/*
 * Fades a search bar out and slides it upward as a collapse progress runs from 0 to 1, using the
 * bounds recorded by captureBounds.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SearchBar extends RelativeLayout {
	private int top;
	private int bottom;

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void captureBounds() {
		top = getTop();
		bottom = getTop() + getHeight();
	}

	/**
	 * @param progress
	 *            0.0: expanded, 1.0: collapsed.
	 */
	public void applyProgress(float progress) {
		// captureBounds must run first. With top 20 and height 100, bottom is 120, so progress 0.5
		// shifts the bar up 60 pixels and sets its alpha to 0.5.
		setTranslationY(-progress * bottom);
		setAlpha(1.0f - progress);
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
	}

}
