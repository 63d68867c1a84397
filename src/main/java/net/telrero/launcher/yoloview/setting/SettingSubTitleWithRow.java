/*
 * Title and subtitle row that also listens for setting changes while it is on screen. It registers
 * with the application's widget store when attached and unregisters when detached, and lists
 * "textsize" as the one setting it handles. On bind and reset it shows the item's title and text;
 * a later int change of the text size replaces the subtitle with a percentage.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.SettingRowView;
import unnamed.SettingItem;
import unnamed.TextSettingItem;
import unnamed.SettingListener;

public class SettingSubTitleWithRow extends RelativeLayout implements SettingRowView, SettingListener {

    protected TextView title;
    private TextView subTitle;
    private SettingItem model;


    /**
     * The one key this row declares through getManageSettings; Arrays.asList gives a fixed-size
     * list.
     */
    private final List<String> manageSettings = Arrays.asList(new String[]{"textsize"});

    public SettingSubTitleWithRow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        subTitle = (TextView) findViewById(R.id.settingSubTitle);
        title = (TextView) findViewById(R.id.settingTitle);
    }

    @Override
    public void bind(final SettingItem item) {
        model = item;

        title.setText(item.getIconRes());
        subTitle.setText(((TextSettingItem)item).getText());
    }

    @Override
    public void reset() {
        title.setText(model.getIconRes());
        subTitle.setText(((TextSettingItem)model).getText());
    }

    /**
     * Pairs with onDetachedFromWindow, so the registration lasts only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LauncherApplication.getInstance().getWidgetStore().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LauncherApplication.getInstance().getWidgetStore().unregister(this);
    }

    @Override
    public void onBooleanChanged(String key_, Boolean newValue_) {

    }

    @Override
    public void onLongChanged(String key_, Long newValue_) {

    }

    @Override
    public void onIntChanged(String key_, Integer newValue_) {
        // Only "textsize" updates anything; a value of 120 shows as "120%". The subtitle view must
        // exist, which holds after inflation.
        switch (key_) {
            case "textsize":
                subTitle.setText(String.format("%1$d%%", newValue_));
        }
    }

    @Override
    public void onStringChanged(String key_, String newValue_) {

    }

    @Override
    public List<String> getManageSettings() {
        return manageSettings;
    }
}
