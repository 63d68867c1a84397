package net.telrero.launcher.yoloview.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class TopShadowView extends View implements ThemeSelectListener {
    public TopShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelected(Theme theme) {
        // The style supplies a drawable resource, which replaces the whole background on each
        // theme change.
        setBackgroundResource(theme.getStyle().getTopShadow());
    }
}
