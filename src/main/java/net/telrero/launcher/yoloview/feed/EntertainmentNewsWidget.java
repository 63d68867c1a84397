/*
 * Breaking-news card for the "e" category code; the base's class-name key already gives it a
 * separate cache stamp.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;

public class EntertainmentNewsWidget extends BreakingNewsWidget {
	public EntertainmentNewsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getParams() {
		return "e";
	}

}
