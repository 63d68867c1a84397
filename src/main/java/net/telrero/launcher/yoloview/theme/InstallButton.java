/*
 * A text view that, on each theme selection, sets its text colour to the platform white whatever
 * theme it is given; its constructor registers it with the application's task runner.
 */
package net.telrero.launcher.yoloview.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class InstallButton extends TextView implements ThemeSelectListener {

    public InstallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LauncherApplication.getInstance().getTaskRunner().registerView(this);
    }

    @Override
    public void onSelected(Theme theme) {
        setTextColor(getResources().getColor(android.R.color.white));
    }
}
