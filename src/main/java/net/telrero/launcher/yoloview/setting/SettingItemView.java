/*
 * Setting row with an icon and a title; its child views are found once inflation finishes, so bind
 * and reset work only after that.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telrero.launcher.R;

import unnamed.SettingRowView;
import unnamed.SettingItem;

public class SettingItemView extends LinearLayout implements SettingRowView {

    protected TextView title;
    protected ImageView icon;
    protected SettingItem model;

    public SettingItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = (ImageView) findViewById(R.id.settingIcon);
        title = (TextView) findViewById(R.id.settingTitle);
    }

    /**
     * The icon is set only when the label resource is not -1, otherwise the layout's own icon
     * stays; the title comes from the item's icon resource.
     */
    @Override
    public void bind(final SettingItem item) {
        model = item;

        if (model.getLabelRes() != -1) {
            icon.setImageResource(model.getLabelRes());
        }

        title.setText(item.getIconRes());
    }

    /**
     * Rewrites only the title from the bound item, so bind must run first.
     */
    @Override
    public void reset() {
        title.setText(model.getIconRes());
    }
}
