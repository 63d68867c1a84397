/*
 * Setting row that adds a subtitle under the title, filled from the item's text on bind and on
 * reset. The item must be a TextSettingItem, or the casts fail.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.telrero.launcher.R;

import unnamed.SettingItem;
import unnamed.TextSettingItem;

public class SettingSubTitleView extends SettingItemView {

    private TextView subTitle;

    public SettingSubTitleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        subTitle = (TextView) findViewById(R.id.settingSubTitle);
    }

    @Override
    public void bind(final SettingItem item) {
        super.bind(item);
        subTitle.setText(((TextSettingItem)item).getText());
    }

    /**
     * Unlike the parent, reset rewrites both the title and the subtitle.
     */
    @Override
    public void reset() {
        title.setText(model.getIconRes());
        subTitle.setText(((TextSettingItem)model).getText());
    }
}
