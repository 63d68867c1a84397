/*
 * Breaking-news card variant whose only difference is the request parameter "w", returned by
 * getParams.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;

public class WorldNewsWidget extends BreakingNewsWidget{

    public WorldNewsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getParams() {
        return "w";
    }

}
