/*
 * Breaking-news card variant whose only difference is the request parameter "s", returned by
 * getParams.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;

public class SportNewsWidget extends BreakingNewsWidget{

    public SportNewsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getParams() {
        return "s";
    }

}
