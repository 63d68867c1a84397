/*
 * A plain view that registers with the application's task runner on inflation and, on each theme
 * selection, sets its background to the palette's shadow resource rather than its shadow colour.
 */
package net.telrero.launcher.yoloview.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class ViewShadow extends View implements ThemeSelectListener {

    public ViewShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LauncherApplication.getInstance().getTaskRunner().registerView(this);
    }

    @Override
    public void onSelected(Theme theme) {
        setBackgroundResource(theme.getPalette().getShadowRes());
    }
}
