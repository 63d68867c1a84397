package net.telrero.launcher.yoloview.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class ViewShadow extends View implements ThemeSelectListener {

    public ViewShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelected(Theme theme) {
        // The background is taken from the selected theme's style as a drawable resource.
        setBackgroundResource(theme.getStyle().getShadow());
    }
}
