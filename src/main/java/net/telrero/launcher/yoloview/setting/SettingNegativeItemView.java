/*
 * Variant of the plain setting row whose reset, like the parent's, only rewrites the title from
 * the bound item.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.util.AttributeSet;

public class SettingNegativeItemView extends SettingItemView {

    public SettingNegativeItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
        title.setText(model.getIconRes());
    }
}
