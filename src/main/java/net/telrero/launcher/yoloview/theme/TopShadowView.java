/*
 * A plain view with no content of its own: it registers itself with the application's task runner
 * when inflated, and each theme selection sets its background from the palette's shadow colour
 * resource.
 */
package net.telrero.launcher.yoloview.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class TopShadowView extends View implements ThemeSelectListener {
    public TopShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LauncherApplication.getInstance().getTaskRunner().registerView(this);
    }

    @Override
    public void onSelected(Theme theme) {
        // The palette's shadow colour replaces the whole background on each theme change.
        setBackgroundResource(theme.getPalette().getShadowColorRes());
    }
}
