/*
 * Runs a settings screen as a list of rows with a toolbar back arrow, and also serves as the
 * top-level settings menu. initData turns createSettingItems into a SettingGroup. initViews
 * applies that group to the SettingGroupView and registers this activity for taps, and
 * onSettingClick routes each tap by type. Subclasses override createSettingItems and
 * onSettingClick to reuse the same layout and wiring.
 */
package net.telrero.launcher.yoloactivity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloview.setting.SettingGroupView;

import unnamed.SettingGroup;
import unnamed.SettingItem;

public class YoloSettingActivity extends YoloBaseActivity implements SettingGroupView.OnSettingClickListener {

    /**
     * Protected so subclasses can refresh rows and attach panels to rootView.
     */
    protected SettingGroupView settingGroupView;
    protected View rootView;
    private SettingGroup settingController;

    @Override
    protected void initData(Bundle savedInstanceState) {
        settingController = new SettingGroup();
        // Runs during onCreate before setContentView, so createSettingItems may read resources and
        // preferences but must not touch views.
        settingController.setItems(createSettingItems());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yolo_setting_activity;
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.rootView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        settingGroupView = (SettingGroupView) findViewById(R.id.settingGroupView);
        // Needs settingController from initData, which BaseActivity ensures by calling initData
        // first.
        settingController.applyTo(settingGroupView);
        settingGroupView.setOnSettingClickListener(this);
    }

    @Override
    protected void loadData() {
        // The launcher reloads its items when the settings screen returns OK.
        setResult(RESULT_OK);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingController = null;
    }

    protected SettingItem[] createSettingItems() {
        return new SettingItem[]{
                new SettingItem(SettingGroup.SettingType.DEFAULT, R.drawable.ic_yl_set_default_launcher, R.string.set_as_default, null),
                new SettingItem(SettingGroup.SettingType.HIGHLIGHT, R.drawable.i_highlight, R.string.highlight_feature, null),
                new SettingItem(SettingGroup.SettingType.BASICSETTING, R.drawable.i_basicsetting, R.string.basic_setting, null),
                new SettingItem(SettingGroup.SettingType.ADVSETTING, R.drawable.i_advsetting, R.string.settings_advanced, null),
                new SettingItem(SettingGroup.SettingType.ABOUT, R.drawable.ic_about_yolo, R.string.about, null),
        };
    }

    @Override
    public void onSettingClick(SettingGroup.SettingType type, SettingItem item) {
        // Only BASICSETTING and ABOUT open screens here; other types fall through with no action.
        switch (type) {


            case BASICSETTING:
                startActivity(new Intent(this, BasicSettingActivity.class));
                break;
            case ABOUT:
                startActivity(new Intent(this, AboutActivity.class));
                break;

        }

    }

    /**
     * Any menu item, including the toolbar's up arrow, just closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

}
