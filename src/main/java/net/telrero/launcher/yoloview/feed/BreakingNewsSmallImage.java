/*
 * Binds and themes exactly as BreakingNewsItem does, adding no behaviour, and can be named as its
 * own view class in layouts.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;

public class BreakingNewsSmallImage extends BreakingNewsItem {
	public BreakingNewsSmallImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
