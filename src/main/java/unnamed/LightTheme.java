/*
 * Light variant of AppTheme, registered as "Theme Light" with id 1. Colors are looked up from
 * resources on every call. getShadowRes returns the greenshadow drawable id and getShadowColorRes
 * returns a color id, both unresolved.
 */
package unnamed;

import android.content.Context;

import net.telrero.launcher.R;

public final class LightTheme extends AppTheme {

    public LightTheme(Context context) {
        super(context, "Theme Light", 1, R.style.Theme_LightTheme);
    }

    @Override
    public int getBackgroundColor() {
        return context.getResources().getColor(R.color.light_bg);
    }

    @Override
    public int getShadowRes() {
        return R.drawable.greenshadow;
    }

    @Override
    public int getShadowColorRes() {
        return R.color.view_shadow_light;
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.text_color_light);
    }

    @Override
    public int getPanelColor() {
        return context.getResources().getColor(R.color.left_panel_light_bg);
    }

}
