/*
 * Quick-settings screen of toggle tiles for radios, location, rotation, brightness, flashlight and
 * ringer. initViews finds the toolbar, the seek bar and the brightness tile and sizes the layout.
 * loadData needs those views: it registers a receiver and content observers, wires the seek bar
 * and long presses, and sets every tile from the current system state through refreshSetting.
 * onToggleSetting takes a tile view, flips most tiles at once and runs handleSettingClick on a new
 * thread; broadcasts and observers then refresh single tiles. The brightness panel is shared state
 * that most interactions hide, and onDestroy undoes the registrations loadData made.
 */
package net.telrero.launcher.yoloactivity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloactivity.setting.YoloBaseActivity;
import net.telrero.launcher.yoloview.setting.CompoundSettingView;
import net.telrero.tools.utils.BrightnessControlActivity;

import unnamed.AirplaneModeUtils;
import unnamed.AutoRotateSettings;
import unnamed.AutoSyncSettings;
import unnamed.BluetoothHelper;
import unnamed.BrightnessSettings;
import unnamed.DeviceUtils;
import unnamed.FlashlightUtils;
import unnamed.GpsUtils;
import unnamed.MobileDataHelper;
import unnamed.RingerHelper;
import unnamed.SettingType;
import unnamed.WifiHelper;
import unnamed.WifiHotspotHelper;

public class QuickSettingActivity extends YoloBaseActivity implements View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
    private AudioManager audioManager = null;
    private View layoutRoot;
    private SeekBar brightnessSeekBar;
    /**
     * onProgressChanged ignores seek positions below this, so a drag cannot set the system
     * brightness under 10 of 255.
     */
    private int minBrightness = 10;
    private int maxBrightness;
    /**
     * A user drag of the seek bar sets this, and onPause clears it once it has started
     * BrightnessControlActivity.
     */
    private boolean brightnessAdjusted;
    private IntentFilter settingsFilter;
    /**
     * Becomes true only when the posted registration in loadData has run; onDestroy checks it
     * before unregistering settingsReceiver.
     */
    private boolean receiverRegistered;
    /**
     * These tiles get the long-press listener and a full refresh; every id must resolve to a
     * CompoundSettingView, because refreshAllSettings and onLongClick cast each one.
     */
    private int[] settingIds = new int[]{
            R.id.btn_setting_3g,
            R.id.btn_setting_air_plane,
            R.id.btn_setting_auto_brightness,
            R.id.btn_setting_auto_rotate,
            R.id.btn_setting_bluetooth,
            R.id.btn_setting_brighness,
            R.id.btn_setting_flashlight,
            R.id.btn_setting_gps,
            R.id.btn_setting_ringer,
            R.id.btn_setting_vibrate,
            R.id.btn_setting_wifi,
            R.id.btn_setting_wifi_hotspot};

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.yolo_activity_quick_settings;
    }

    @Override
    protected void initViews() {
        // getSupportActionBar is non-null below only because this toolbar has just been installed
        // as the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);
        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_brightness_utils);
        brightnessPanel = findViewById(R.id.l_change_brightness);
        brightnessSetting = (CompoundSettingView) findViewById(R.id.btn_setting_brighness);

        // The filter holds a single custom action; settingsReceiver then tells the system changes
        // apart by an extra.
        settingsFilter = new IntentFilter();
        settingsFilter.addAction("net.telrero.launcher.yoloreceiver.QuickSettingsReceiver.QUICK_SETTINGS_ACTION");
        layoutRoot = findViewById(R.id.layout_root);

        // Pads the root by the status bar and navigation bar heights so the content clears both
        // bars.
        layoutRoot.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, DeviceUtils.getNavigationBarHeight(this));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        int[] dimensions = DeviceUtils.getDisplaySize(this);
        float actionBarSize;
        // Reads the theme's action bar height in pixels, with 0 if the attribute is missing; the
        // array is recycled right after.
        TypedArray styledAttributes = this.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarSize = styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        // The minimum height is the display height minus 1.2 action bars: for 1920 and 112 that is
        // 1920 - 134.4 = 1785.6, cast down to 1785.
        linearLayout.setMinimumHeight((int) (dimensions[1] - 1.2 * actionBarSize));
    }

    @Override
    protected void loadData() {
        // Posting defers registration of settingsReceiver to a later message on this thread's
        // looper; the flag records whether the registration actually happened.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                registerReceiver(settingsReceiver, settingsFilter);
                receiverRegistered = true;
            }
        });
        registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        // Both brightness keys share one observer, so a change of level or of auto mode refreshes
        // the same tiles.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
        getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), false, brightnessObserver);
        getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), false, brightnessObserver);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 255 matches the 0 to 255 range of the system brightness setting, which the seek bar
        // writes directly.
        maxBrightness = 255;

        brightnessSeekBar.setMax(maxBrightness);
        brightnessSeekBar.setProgress(BrightnessSettings.getBrightness(this));
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        for (int i = 0; i < settingIds.length; i++) {
            findViewById(settingIds[i]).setOnLongClickListener(this);
        }
        refreshAllSettings();
    }

    @Override
    protected void onPause() {
        // The flashlight is released on every pause, whatever state its tile shows.
        FlashlightUtils.releaseFlashlight();
        // brightnessAdjusted is set by the user's change of the seek bar, so the first pause after
        // an adjustment starts BrightnessControlActivity.
        if (brightnessAdjusted) {
            startActivity(new Intent(this, BrightnessControlActivity.class));
            brightnessAdjusted = false;
        }
        super.onPause();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // settingsReceiver is unregistered only if its posted registration ran; the volume
        // receiver and both observers are assumed registered by loadData.
        if (receiverRegistered) {
            unregisterReceiver(settingsReceiver);
        }
        unregisterReceiver(volumeReceiver);
        getContentResolver().unregisterContentObserver(rotationObserver);
        getContentResolver().unregisterContentObserver(brightnessObserver);

        // Runs after the unregistering: clears background callbacks and detaches all views below
        // the root.
        unbindDrawables(layoutRoot);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-as-up arrow, finishes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called once from loadData; after that, the receiver and the observers refresh single tiles.
     */
    private void refreshAllSettings() {
        for (int i = 0; i < settingIds.length; i++) {
            refreshSetting((CompoundSettingView) findViewById(settingIds[i]));
        }

    }

    /**
     * Reads the live system state for the tile's type and sets the tile ON or OFF; types with no
     * state, such as SETTINGS, fall through to ON.
     */
    private void refreshSetting(CompoundSettingView setting) {
        CompoundSettingView.ToggleState mode;
        SettingType settingType = setting.getType();
        switch (settingType) {
            case WIFI:
                mode = WifiHelper.isWifiEnabled2(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case BLUETOOTH:
                mode = BluetoothHelper.isBluetoothEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case MOBILE_DATA:
                mode = MobileDataHelper.isMobileDataEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case GPS:
                mode = GpsUtils.isGpsEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case AUTO_SYNC:
                mode = AutoSyncSettings.isAutoSyncEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case AIRPLANE_MODE:
                mode = AirplaneModeUtils.isAirplaneModeEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case WIFI_HOTSPOT:
                mode = WifiHotspotHelper.isWifiApEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case AUTO_ROTATE:
                mode = AutoRotateSettings.isAutoRotateEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case FLASH_TORCH:
                mode = FlashlightUtils.isFlashlightOn(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case BRIGHTNESS:
                // The brightness tile is ON when auto brightness is off. Its title shows the level
                // as a percentage: 128 / 255 * 100 = 50.2, cast to 50%.
                mode = CompoundSettingView.opposite(BrightnessSettings.isAutoBrightnessEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF);
                float brightness = BrightnessSettings.getBrightness(this);
                int percent = (int) (brightness / 255 * 100);
                brightnessSetting.setTitle(percent + "%");
                break;
            case AUTO_BRIGHTNESS:
                mode = BrightnessSettings.isAutoBrightnessEnabled(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                ((CompoundSettingView) findViewById(R.id.btn_setting_brighness)).setState(CompoundSettingView.opposite(mode));
                break;
            case VIBRATE:
                mode = RingerHelper.isVibrateMode(this) ? CompoundSettingView.ToggleState.ON : CompoundSettingView.ToggleState.OFF;
                break;
            case RINGER_MODE:
                // The ringer tile is ON unless silent mode is set.
                mode = RingerHelper.isSilentMode(this) ? CompoundSettingView.ToggleState.OFF : CompoundSettingView.ToggleState.ON;
                break;
            default:
                mode = CompoundSettingView.ToggleState.ON;
        }
        setting.setState(mode);
    }

    /**
     * Reacts to the custom action. The extra that has the same name as the action carries the name
     * of a system broadcast, and that name picks the tile to refresh.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Intents without that extra are ignored, and so are names that match no case in the
            // switch below.
            if (intent == null || !intent.hasExtra("net.telrero.launcher.yoloreceiver.QuickSettingsReceiver.QUICK_SETTINGS_ACTION")) {
                return;
            }
            Bundle bundle = intent.getExtras();
            String key = bundle.getString("net.telrero.launcher.yoloreceiver.QuickSettingsReceiver.QUICK_SETTINGS_ACTION");
            if (key != null) {
                switch (key) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_3g));
                        break;
                    case WifiManager.WIFI_STATE_CHANGED_ACTION:
                        refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_wifi));
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_bluetooth));
                        break;
                    case LocationManager.PROVIDERS_CHANGED_ACTION:
                        refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_gps));
                        break;
                    // A ringer mode change can affect both the silent and the vibrate tile, so
                    // both are refreshed.
                    case "android.media.RINGER_MODE_CHANGED":
                        refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_ringer));
                        refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_vibrate));
                        break;
                    case Intent.ACTION_AIRPLANE_MODE_CHANGED:
                        refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_air_plane));
                        break;
                }
            }
        }
    };

    /**
     * The Handler binds to the looper of the thread that constructs the activity, and onChange
     * runs on that looper.
     */
    ContentObserver rotationObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_auto_rotate));
            super.onChange(selfChange);
        }
    };

    ContentObserver brightnessObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            refreshSetting((CompoundSettingView) findViewById(R.id.btn_setting_auto_brightness));
            // setProgress also calls onProgressChanged, which writes nothing for a change that is
            // not the user's.
            brightnessSeekBar.setProgress(BrightnessSettings.getBrightness(QuickSettingActivity.this));
            super.onChange(selfChange);
        }
    };

    /**
     * Runs on the worker thread started by onToggleSetting and makes the change for the tile's
     * type. Most cases flip the state currently read from the system, and the broadcasts or
     * observers then refresh the tile.
     */
    private void handleSettingClick(final CompoundSettingView setting) {
        SettingType settingType = setting.getType();
        switch (settingType) {
            case WIFI:
                WifiHelper.setWifiEnabled2(this, !WifiHelper.isWifiEnabled2(this));
                break;
            case BLUETOOTH:
                BluetoothHelper.toggleBluetooth(this);
                break;
            case MOBILE_DATA:
                MobileDataHelper.setMobileDataEnabled(this, !MobileDataHelper.isMobileDataEnabled(this));
                break;
            case GPS:
                GpsUtils.setGpsEnabled(this, !GpsUtils.isGpsEnabled(this));
                GpsUtils.refreshGps(this);
                break;
            case AUTO_SYNC:
                AutoSyncSettings.setAutoSyncEnabled(this, !AutoSyncSettings.isAutoSyncEnabled(this));
                break;
            case AIRPLANE_MODE:
                AirplaneModeUtils.toggleAirplaneMode(this);
                break;
            case WIFI_HOTSPOT:
                WifiHotspotHelper.setWifiApEnabled(this, !WifiHotspotHelper.isWifiApEnabled(this));
                break;
            case AUTO_ROTATE:
                AutoRotateSettings.toggleAutoRotate(this);
                break;
            case FLASH_TORCH:
                FlashlightUtils.toggleFlashlight(this);
                break;
            case BRIGHTNESS:
                // The view change is posted to the UI thread because this method runs on a worker
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        brightnessPanel.setVisibility(brightnessPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
                break;
            case AUTO_BRIGHTNESS:
                BrightnessSettings.toggleAutoBrightness(this);
                break;
            case VIBRATE:
                RingerHelper.toggleVibrateMode(this);
                break;
            case RINGER_MODE:
                RingerHelper.toggleSilentMode(this);
                break;

            // SETTINGS, APPS_MANAGER and DATA_USAGE open system screens instead of toggling
            // anything.
            case SETTINGS:
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            case APPS_MANAGER:
                Intent appsmanagerintent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                startActivity(appsmanagerintent);
                break;
            case DATA_USAGE:
                // Tries the data usage screen by explicit component first. If starting it throws,
                // it falls back to launching the settings package, and any failure there is
                // dropped.
                try {
                    Intent intents = new Intent();
                    intents.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
                    startActivity(intents);
                }catch (Exception e){
                    try {
                        Intent intents = new Intent();
                        intents = getPackageManager().getLaunchIntentForPackage("com.android.settings");
                        intents.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intents);
                    } catch (Exception e1) {
                    }
                }
                break;
        }
    }

    /**
     * Maps a tile to the settings screen opened on long press; types not listed, such as
     * AIRPLANE_MODE or MOBILE_DATA, keep the general settings action.
     */
    private String getSettingAction(CompoundSettingView setting) {
        String action = Settings.ACTION_SETTINGS;
        SettingType settingType = setting.getType();
        switch (settingType) {
            case WIFI:
                action = Settings.ACTION_WIFI_SETTINGS;
                break;
            case BLUETOOTH:
                action = Settings.ACTION_BLUETOOTH_SETTINGS;
                break;
            case GPS:
                action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
                break;
            case AUTO_SYNC:
                action = Settings.ACTION_SYNC_SETTINGS;
                break;
            case WIFI_HOTSPOT:
                action = Settings.ACTION_WIFI_SETTINGS;
                break;
            case AUTO_ROTATE:
                action = Settings.ACTION_DISPLAY_SETTINGS;
                break;
            case FLASH_TORCH:
                action = Settings.ACTION_DISPLAY_SETTINGS;
                break;
            case VIBRATE:
                action = Settings.ACTION_SOUND_SETTINGS;
                break;
            default:
                ;
        }
        return action;
    }

    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_brightness_utils:
                // Only the user's change at or above minBrightness counts: the system brightness is set,
                // the mode is forced to manual, and this window follows at once. For example, 128
                // gives 128 / 2.55 / 100 = 0.502 for the window and a title of "50%".
                if (fromUser && progress >= minBrightness) {
                    Settings.System.putInt(getContentResolver(), "screen_brightness", progress);
                    Settings.System.putInt(getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = progress / 2.55F / 100.0F;
                    getWindow().setAttributes(layoutParams);
                    brightnessSetting.setTitle((int) (progress / 2.55) + "%");
                    brightnessAdjusted = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A tap on any tile except brightness hides the panel; a view that is not a
     * CompoundSettingView only prints the cast error.
     */
    public void onToggleSetting(View view) {
        try {
            final CompoundSettingView setting = (CompoundSettingView) view;
            if (setting.getType() != SettingType.BRIGHTNESS) {
                hideBrightnessPanel();
            }
            // The tile flips before the change completes so it reacts at once. GPS, brightness and
            // the screen-opening types are not flipped here: their shown state comes from
            // refreshes, or they have no state.
            if (setting.getType() != SettingType.GPS &&
                    setting.getType() != SettingType.SETTINGS &&
                    setting.getType() != SettingType.APPS_MANAGER &&
                    setting.getType() != SettingType.DATA_USAGE &&
                    setting.getType() != SettingType.BRIGHTNESS) {
                setting.toggleState();
            }
            // Each tap starts a new thread for the change, which keeps the helper calls off the UI
            // thread.
            new Thread(new Runnable() {
                public void run() {
                    handleSettingClick(setting);
                }
            }).start();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the general settings whatever view is passed.
     */
    public void onClickSetting(View view) {
        hideBrightnessPanel();
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    public boolean onLongClick(View view) {
        hideBrightnessPanel();
        // The cast assumes only tiles get this listener, as loadData sets up; if no activity
        // handles the action, the exception is dropped.
        String action = getSettingAction((CompoundSettingView) view);
        try {
            startActivity(new Intent(action));
        } catch (Exception e) {
        }
        // Returning true consumes the long press, so the tile's click does not fire on release.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open brightness panel and only on the next press leaves the screen.
        if (brightnessPanel.getVisibility() == View.VISIBLE) {
            brightnessPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set in initViews; hideBrightnessPanel and onBackPressed assume it is non-null.
     */
    private View brightnessPanel;
    private CompoundSettingView brightnessSetting;

    private void hideBrightnessPanel() {
        if (brightnessPanel.getVisibility() == View.VISIBLE) {
            brightnessPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Touches that no child view consumed reach this method and close the brightness panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideBrightnessPanel();
        return super.onTouchEvent(event);
    }

    /**
     * Walks the tree depth first: each view's background loses its callback, and a group removes
     * its children only after each child has been visited.
     */
    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
