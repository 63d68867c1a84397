/*
 * Breaking-news card for the "b" category code. Its getPreferrenceKey returns the same class-name
 * key the base would, since getClass() is the runtime class.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;

public class BusinessNewsWidget extends BreakingNewsWidget {
	public BusinessNewsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getParams() {
		return "b";
	}
	@Override
	protected String getPreferrenceKey() {
		return this.getClass().getName();
	}
}
