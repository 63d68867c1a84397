/*
 * A relative layout that registers itself with the application's task runner when inflated and, on
 * each theme selection, fills its background with the selected theme's palette background colour.
 */
package net.telrero.launcher.yoloview.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class ThemeRelativeLayout extends RelativeLayout implements ThemeSelectListener{

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LauncherApplication.getInstance().getTaskRunner().registerView(this);
    }

    @Override
    public void onSelected(Theme theme) {
        setBackgroundColor(theme.getPalette().getBackgroundColor());
    }
}
