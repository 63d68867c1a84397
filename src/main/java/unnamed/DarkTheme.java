/*
 * Dark variant of AppTheme, registered as "Theme Dark" with id 2 and its style resource. The color
 * getters resolve colors from resources on every call. The two shadow getters return resource ids
 * for the caller to resolve.
 */
package unnamed;

import android.content.Context;

import net.telrero.launcher.R;

public final class DarkTheme extends AppTheme {

    public DarkTheme(Context context) {
        super(context, "Theme Dark", 2, R.style.Theme_DarkTheme);
    }

    @Override
    public int getBackgroundColor() {
        return context.getResources().getColor(R.color.dark_bg);
    }

    @Override
    public int getShadowRes() {
        return android.R.color.transparent;
    }

    @Override
    public int getShadowColorRes() {
        return R.color.view_shadow_dark;
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.text_color_dark);
    }

    @Override
    public int getPanelColor() {
        return context.getResources().getColor(R.color.left_panel_dark_bg);
    }

}
