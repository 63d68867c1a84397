/*
 * A tab layout that takes theme selection callbacks and changes nothing when one arrives; its
 * constructor only passes the inflation arguments on.
 */
package net.telrero.launcher.yoloview.theme;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class ThemeTabLayout extends TabLayout implements ThemeSelectListener {

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelected(Theme theme) {
    }
}
