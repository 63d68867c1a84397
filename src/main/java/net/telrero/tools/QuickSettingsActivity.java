/*
 * Shows a panel of setting buttons that mirror the device's radio, ringer, rotation, torch and
 * brightness state, and lets the user flip those settings or open their system screens. System
 * broadcasts reach the `relay` receiver, which rebroadcasts them as QUICK_SETTINGS_ACTION with the
 * original action in an extra. `quickSettingsReceiver` turns that extra into `updateSetting` calls
 * for the affected buttons, and two content observers do the same for rotation and brightness. A
 * tap goes through `onToggleSetting`, which flips the button at once and applies the change on a
 * worker thread. A long press opens the matching system settings screen. Every receiver and
 * observer registered in `onCreate` is unregistered in `onDestroy`.
 */
package net.telrero.tools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import net.telrero.launcher.R;
import net.telrero.launcher.widget.CompoundSettingView;
import net.telrero.launcher.widget.CompoundSettingView.SettingState;

import unnamed.SettingType;
import net.telrero.tools.utils.BrightnessControlActivity;

import unnamed.AirplaneModeUtils;
import unnamed.AutoRotateSettings;
import unnamed.AutoSyncSettings;
import unnamed.BluetoothHelper;
import unnamed.BrightnessSettings;
import unnamed.FlashlightUtils;
import unnamed.GpsUtils;
import unnamed.MobileDataHelper;
import unnamed.RingerHelper;
import unnamed.WifiHelper;
import unnamed.WifiHotspotHelper;

public class QuickSettingsActivity extends Activity implements
		View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {

	private SeekBar brightnessSeekBar;

	private IntentFilter quickSettingsFilter;
	/**
	 * Becomes true only once the posted registration has run, so `onDestroy` does not unregister a
	 * receiver that was never registered.
	 */
	private boolean receiverRegistered;
	/**
	 * Receives the raw system broadcasts and rebroadcasts each one as QUICK_SETTINGS_ACTION for
	 * `quickSettingsReceiver`.
	 */
	private QuickSettingsReceiver relay;
	private CompoundSettingView brightnessSetting;

	/**
	 * Set by a user drag in `onProgressChanged`; `onPause` reads it and clears it, so
	 * `BrightnessControlActivity` is started at most once per change.
	 */
	private boolean brightnessChangedByUser;

	/**
	 * Each id gets the long-click listener and is refreshed by `refreshAllSettings`, so each must
	 * resolve to a `CompoundSettingView`, because `updateSetting` casts it.
	 */
	private int[] settingButtonIds = { R.id.btn_setting_3g,
			R.id.btn_setting_air_plane, R.id.btn_setting_auto_brightness,
			R.id.btn_setting_auto_rotate, R.id.btn_setting_bluetooth,
			R.id.btn_setting_brighness, R.id.btn_setting_flashlight,
			R.id.btn_setting_gps, R.id.btn_setting_ringer,
			R.id.btn_setting_vibrate, R.id.btn_setting_wifi,
			R.id.btn_setting_wifi_hotspot };

	private AudioManager audioManager = null;

	View brightnessPanel;

	/**
	 * Seek bar positions below this are ignored, so dragging into 0 to 9 writes nothing and the
	 * screen keeps its last value.
	 */
	private int minBrightness = 10;
	private int maxBrightness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_system_settings);

		brightnessSeekBar = (SeekBar) findViewById(R.id.sb_brightness_utils);
		brightnessPanel = findViewById(R.id.l_change_brightness);
		brightnessSetting = (CompoundSettingView) findViewById(R.id.btn_setting_brighness);

		quickSettingsFilter = new IntentFilter();
		quickSettingsFilter
				.addAction(QuickSettingsReceiver.QUICK_SETTINGS_ACTION);

		// The registration is posted to the main thread's queue, so it runs after `onCreate`
		// returns. The initial state comes from `refreshAllSettings`, not from this receiver.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				QuickSettingsActivity.this.registerReceiver(
						quickSettingsReceiver, quickSettingsFilter);
				receiverRegistered = true;
			}
		});

		relay = new QuickSettingsReceiver(this);
		registerReceiver(relay, relay.filter);
		registerReceiver(volumeReceiver, new IntentFilter(
				"android.media.VOLUME_CHANGED_ACTION"));

		// The brightness value and the brightness mode share one observer, so a change to either
		// refreshes the auto-brightness button and the seek bar.
		getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
				false, autoRotateObserver);
		getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
				false, brightnessObserver);
		getContentResolver()
				.registerContentObserver(
						Settings.System
								.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
						false, brightnessObserver);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// 255 is the top of the SCREEN_BRIGHTNESS range, so seek bar progress is the raw system
		// brightness value.
		maxBrightness = 255;

		brightnessSeekBar.setMax(maxBrightness);
		brightnessSeekBar.setProgress(BrightnessSettings.getBrightness(this));
		brightnessSeekBar.setOnSeekBarChangeListener(this);

		for (int i = 0; i < settingButtonIds.length; i++) {
			findViewById(settingButtonIds[i]).setOnLongClickListener(this);
		}

		// Runs after the views and listeners are set up, so every button shows the current system
		// state before any broadcast arrives.
		refreshAllSettings();
	}

	@Override
	protected void onPause() {
		// The torch is released on every pause, not only when it was switched on here.
		FlashlightUtils.releaseFlashlight();

		if (brightnessChangedByUser) {
			Intent intent = new Intent(this, BrightnessControlActivity.class);
			startActivity(intent);
			brightnessChangedByUser = false;
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(quickSettingsReceiver);
		}

		unregisterReceiver(relay);
		unregisterReceiver(volumeReceiver);

		getContentResolver().unregisterContentObserver(autoRotateObserver);
		getContentResolver().unregisterContentObserver(brightnessObserver);

		super.onDestroy();
	}

	/**
	 * Drops intents that are null, lack the extra, or carry a null action string. Relayed actions
	 * with no case below fall into the default and refresh no button.
	 */
	private BroadcastReceiver quickSettingsReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			if (intent == null) {
				return;
			}

			if (!intent
					.hasExtra(QuickSettingsReceiver.QUICK_SETTINGS_ACTION_EXTRAS)) {
				return;
			}

			String action = intent
					.getExtras()
					.getString(
							QuickSettingsReceiver.QUICK_SETTINGS_ACTION_EXTRAS);

			if (action == null) {
				return;
			}

			// Maps the relayed system action to the buttons it affects.
			switch (action) {
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_bluetooth));
				break;
			// A connectivity change refreshes only the mobile data button; the Wi-Fi button waits
			// for WIFI_STATE_CHANGED_ACTION.
			case "android.net.conn.CONNECTIVITY_CHANGE":
				updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_3g));
				break;
			case WifiManager.WIFI_STATE_CHANGED_ACTION:
				updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_wifi));
				break;
			// A ringer mode change can switch both silent and vibrate, so both buttons are
			// refreshed.
			case AudioManager.RINGER_MODE_CHANGED_ACTION:
				updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_ringer));
				updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_vibrate));
				break;
			case "android.location.PROVIDERS_CHANGED":
				updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_gps));
				break;
			case "android.intent.action.AIRPLANE_MODE":
				updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_air_plane));
				break;
			default:
				break;
			}

		}
	};

	private void refreshAllSettings() {
		for (int i = 0; i < settingButtonIds.length; i++) {
			updateSetting((CompoundSettingView) findViewById(settingButtonIds[i]));
		}
	}

	/**
	 * Reads the live system state for the view's type: enabled maps to STATE_NORMAL and disabled
	 * to STATE_ACTIVE, with the ringer inverted. The result is applied to `view` at the end. Types
	 * with no case get STATE_NORMAL.
	 */
	private void updateSetting(CompoundSettingView view) {

		int state = SettingState.STATE_NORMAL;

		switch (view.getType()) {
		case WIFI:
			state = WifiHelper.isWifiEnabled2(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case BLUETOOTH:
			state = BluetoothHelper.isBluetoothEnabled(QuickSettingsActivity.this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case MOBILE_DATA:
			state = MobileDataHelper.isMobileDataEnabled(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case GPS:
			state = GpsUtils.isGpsEnabled(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case AUTO_SYNC:
			state = AutoSyncSettings.isAutoSyncEnabled(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case AIRPLANE_MODE:
			state = AirplaneModeUtils.isAirplaneModeEnabled(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case WIFI_HOTSPOT:
			state = WifiHotspotHelper.isWifiApEnabled(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case AUTO_ROTATE:
			state = AutoRotateSettings.isAutoRotateEnabled(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case FLASH_TORCH:
			state = FlashlightUtils.isFlashlightOn(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		// The auto-brightness state is also pushed, mapped, onto the brightness button, while this
		// view receives the unmapped state at the end.
		case AUTO_BRIGHTNESS:
			state = BrightnessSettings.isAutoBrightnessEnabled(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			((CompoundSettingView) findViewById(R.id.btn_setting_brighness))
					.setState(CompoundSettingView.mapState(state));
			break;
		case BRIGHTNESS:
			state = BrightnessSettings.isAutoBrightnessEnabled(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			state = CompoundSettingView.mapState(state);
			// Converts raw brightness to a truncated percentage, e.g. 128 gives 128/255 = 0.502,
			// times 100 is 50.2, shown as "50%".
			int brightnessPercentage = (int) (((float) BrightnessSettings.getBrightness(this) / 255f) * 100);
			brightnessSetting.setTitle(brightnessPercentage + "%");
			break;
		case VIBRATE:
			state = RingerHelper.isVibrateMode(this) ? SettingState.STATE_NORMAL
					: SettingState.STATE_ACTIVE;
			break;
		case RINGER_MODE:
			// Inverted: a silent ringer is shown in the active state
			state = RingerHelper.isSilentMode(this) ? SettingState.STATE_ACTIVE
					: SettingState.STATE_NORMAL;
			break;
		default:
			state = SettingState.STATE_NORMAL;
			break;
		}

		view.setState(state);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Only the user's change writes the setting, so setProgress calls from brightnessObserver
		// leave it and brightnessChangedByUser alone.
		switch (seekBar.getId()) {
		case R.id.sb_brightness_utils:
			// `fromUser` is true only for drags, so `setProgress` calls from `brightnessObserver`
			// never write back and cannot loop.
			if (fromUser && progress >= minBrightness) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, progress);
				// Mode 0 is manual, so the written value takes effect. This write also fires
				// `brightnessObserver`, which refreshes the auto-brightness button.
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, 0);

				WindowManager.LayoutParams layout = getWindow()
						.getAttributes();
				// Applies the value to this window at once as a 0 to 1 fraction, e.g. progress 128
				// gives 128/2.55 = 50.2, then /100 = 0.502.
				layout.screenBrightness = (progress / 2.55f) / 100;

				getWindow().setAttributes(layout);

				brightnessSetting.setTitle((int) (progress / 2.55) + "%");
				brightnessChangedByUser = true;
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
	 * Flips the button's state at once for on/off types, then applies the real change on a new
	 * thread. Each toggle reads the current system value there and negates it. Later broadcasts or
	 * observers correct the button through `updateSetting`. GPS, screen shortcuts and the
	 * brightness panel are not flipped here.
	 */
	public void onToggleSetting(final View view) {
		try {
			final CompoundSettingView setting = (CompoundSettingView) view;

			if (setting.getType() != SettingType.BRIGHTNESS) {
				hideBrightnessPanel();
			}

			if (setting.getType() != SettingType.GPS
					&& setting.getType() != SettingType.SETTINGS
					&& setting.getType() != SettingType.APPS_MANAGER
					&& setting.getType() != SettingType.DATA_USAGE
					&& setting.getType() != SettingType.BRIGHTNESS) {
				if (setting.state == SettingState.STATE_NORMAL) {
					setting.setState(SettingState.STATE_ACTIVE);
				} else {
					setting.setState(SettingState.STATE_NORMAL);
				}
			}

			// The helper calls run off the UI thread, which is why the brightness panel change is
			// posted back with `runOnUiThread`.
			new Thread(new Runnable() {

				public void run() {

					SettingType type = setting.getType();

					switch (type) {
					case WIFI:
						WifiHelper.setWifiEnabled2(QuickSettingsActivity.this,
								!WifiHelper.isWifiEnabled2(QuickSettingsActivity.this));
						break;
					case BLUETOOTH:
						BluetoothHelper.toggleBluetooth(QuickSettingsActivity.this);
						break;
					case MOBILE_DATA:
						MobileDataHelper.setMobileDataEnabled(QuickSettingsActivity.this,
								!MobileDataHelper.isMobileDataEnabled(QuickSettingsActivity.this));
						break;
					case GPS:
						GpsUtils.setGpsEnabled(QuickSettingsActivity.this,
								!GpsUtils.isGpsEnabled(QuickSettingsActivity.this));
						GpsUtils.refreshGps(QuickSettingsActivity.this);
						break;
					case AUTO_SYNC:
						AutoSyncSettings.setAutoSyncEnabled(QuickSettingsActivity.this, !AutoSyncSettings.isAutoSyncEnabled(QuickSettingsActivity.this));
						break;
					case AIRPLANE_MODE:
						AirplaneModeUtils.toggleAirplaneMode(QuickSettingsActivity.this);
						break;
					case WIFI_HOTSPOT:
						WifiHotspotHelper.setWifiApEnabled(QuickSettingsActivity.this,
								!WifiHotspotHelper.isWifiApEnabled(QuickSettingsActivity.this));
						break;
					case AUTO_ROTATE:
						AutoRotateSettings.toggleAutoRotate(QuickSettingsActivity.this);
						break;
					case FLASH_TORCH:
						FlashlightUtils.toggleFlashlight(QuickSettingsActivity.this);
						break;
					case BRIGHTNESS:
						QuickSettingsActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								brightnessPanel
										.setVisibility((brightnessPanel
												.getVisibility() != View.VISIBLE) ? View.VISIBLE
												: View.GONE);
							}
						});
						break;
					case AUTO_BRIGHTNESS:
						BrightnessSettings.toggleAutoBrightness(QuickSettingsActivity.this);
						break;
					case VIBRATE:
						RingerHelper.toggleVibrateMode(QuickSettingsActivity.this);
						break;
					case RINGER_MODE:
						RingerHelper.toggleSilentMode(QuickSettingsActivity.this);
						break;
					case SETTINGS:
						Intent i = new Intent(
								android.provider.Settings.ACTION_SETTINGS);
						QuickSettingsActivity.this.startActivity(i);
						break;
					case APPS_MANAGER:
						Intent i1 = new Intent(
								android.provider.Settings.ACTION_APPLICATION_SETTINGS);
						QuickSettingsActivity.this.startActivity(i1);
						break;
					case DATA_USAGE:
						// Tries the settings app's data usage screen by explicit component first;
						// if that throws, it falls back to the settings package's launch intent,
						// and a second failure is silently ignored.
						try {
							Intent DataAppIntent = new Intent();
							DataAppIntent
									.setComponent(new ComponentName(
											"com.android.settings",
											"com.android.settings.Settings$DataUsageSummaryActivity"));
							startActivity(DataAppIntent);
						} catch (Exception e) {
							try {
								Intent DataAppIntent = new Intent();
								PackageManager packageManager = getPackageManager();

								String package_name = "com.android.settings";// package name of the Software
								String class_name = "$DataUsage";
								String app_uri = package_name + class_name;

								DataAppIntent = packageManager
										.getLaunchIntentForPackage(package_name);
								DataAppIntent
										.addCategory(Intent.CATEGORY_LAUNCHER);
								startActivity(DataAppIntent);
							} catch (Exception e1) {
							}
						}
					default:
						break;
					}
				}
			}).start();

		} catch (ClassCastException e) {
			e.printStackTrace();
		}

	}

	public void onClickSetting(View view) {
		hideBrightnessPanel();

		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(intent);
	}

	/**
	 * Maps the button type to a system settings action, defaulting to the main settings screen for
	 * types with no case. A failed launch is swallowed. Returning false reports the long press as
	 * not consumed.
	 */
	@Override
	public boolean onLongClick(View view) {

		hideBrightnessPanel();
		
		String action = Settings.ACTION_SETTINGS;

		CompoundSettingView settingView = (CompoundSettingView) view;
		SettingType type = settingView.getType();

		switch (type) {
		case WIFI:
			action = Settings.ACTION_WIFI_SETTINGS;
			break;
		case BLUETOOTH:
			action = Settings.ACTION_BLUETOOTH_SETTINGS;
			break;
		case MOBILE_DATA:
			action = Settings.ACTION_DATA_ROAMING_SETTINGS;
			break;
		case GPS:
			action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
			break;
		case AUTO_SYNC:
			action = Settings.ACTION_SYNC_SETTINGS;
			break;
		case AIRPLANE_MODE:
			action = Settings.ACTION_AIRPLANE_MODE_SETTINGS;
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
			break;
		}

		try {
			startActivity(new Intent(action));
		} catch (Exception e) {

		}

		return false;
	}

	private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * The Handler is created during field initialisation on the main thread, so `onChange` runs
	 * there and can touch views.
	 */
	ContentObserver autoRotateObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_auto_rotate));
			super.onChange(selfChange);
		}
	};

	/**
	 * `setProgress` here runs with `fromUser` false, so the activity's own brightness writes only
	 * move the bar and do not re-trigger a write.
	 */
	ContentObserver brightnessObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			updateSetting((CompoundSettingView) findViewById(R.id.btn_setting_auto_brightness));
			brightnessSeekBar.setProgress(BrightnessSettings.getBrightness(QuickSettingsActivity.this));
			super.onChange(selfChange);
		}
	};

	@Override
	public void onBackPressed() {
		// The first back press only closes an open brightness panel; the next one leaves the
		// activity.
		if (brightnessPanel.getVisibility() == View.VISIBLE) {
			brightnessPanel.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	private void hideBrightnessPanel() {
		if (brightnessPanel.getVisibility() == View.VISIBLE) {
			brightnessPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close the brightness panel.
		hideBrightnessPanel();
		return super.onTouchEvent(event);
	}

}
