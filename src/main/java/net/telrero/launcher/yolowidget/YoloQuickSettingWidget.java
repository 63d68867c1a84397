/*
 * A launcher tile showing the controls icon and the quick-settings label that opens
 * QuickSettingActivity on each tap. The base class routes every click to onViewReady, where this
 * subclass builds and fires the intent.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloactivity.QuickSettingActivity;

public class YoloQuickSettingWidget extends YoloSingleWidget {

    public YoloQuickSettingWidget(Context context) {
        super(context);
    }

    public YoloQuickSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHolderResourceId() {
        return R.drawable.controls_appicon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.quick_settings_icon_name);
    }


    @Override
    public void onViewReady(View v){
        // The explicit intent names the activity class directly, so no intent filter is involved
        // in resolving it.
        Intent intent = new Intent(getContext(),QuickSettingActivity.class);
        getContext().startActivity(intent);
    }

}
