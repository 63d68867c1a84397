/*
 * A fixed launcher tile that shows the more-apps icon and its localized label through the base
 * widget's hooks. It overrides the click hook with an empty body, so tapping it starts nothing.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.R;

public class YoloMoreAppsWidget extends YoloSingleWidget {

    public YoloMoreAppsWidget(Context context) {
        super(context);
    }

    public YoloMoreAppsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHolderResourceId() {
        return R.drawable.more_apps_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.more_apps_icon_name);
    }

    @Override
    public void onViewReady(View v){
        // Clicking this widget does nothing.
    }

}
