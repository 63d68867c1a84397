/*
 * Relays a fixed set of system broadcasts as one app broadcast, QUICK_SETTINGS_ACTION, with the
 * original action string stored in QUICK_SETTINGS_ACTION_EXTRAS. A listener then registers for a
 * single action and switches on the extra. The constructor builds the filter, which the
 * registering code must pass to `registerReceiver` along with this receiver.
 */
package net.telrero.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class QuickSettingsReceiver extends BroadcastReceiver {

	public static final String QUICK_SETTINGS_ACTION = "net.telrero.tools.QuickSettingsReceiver.QUICK_SETTINGS_ACTION";

	/**
	 * Extra holding the original system action that was relayed
	 */
	public static final String QUICK_SETTINGS_ACTION_EXTRAS = "net.telrero.tools.QuickSettingsReceiver.QUICK_SETTINGS_ACTION_EXTRAS";

	/**
	 * Public so the registering code can pass it to `registerReceiver`; only the actions added in
	 * the constructor are relayed.
	 */
	public IntentFilter filter;
	public Context context;

	public QuickSettingsReceiver(Context context) {
		this.context = context;
		filter = new IntentFilter();

		// Intent filter for events we are interested in
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction("android.intent.action.AIRPLANE_MODE");
		filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		filter.addAction("android.location.PROVIDERS_CHANGED");
		filter.addAction("com.android.internal.telephony.MOBILE_DATA_CHANGED");
		filter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
		filter.addAction("android.intent.action.SERVICE_STATE");
		filter.addAction("android.intent.action.ANY_DATA_STATE");
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Intents without an action are dropped. The rebroadcast goes through the context given to
		// this call.
		final String action = intent.getAction();
		if (action != null) {
			Intent i = new Intent(QUICK_SETTINGS_ACTION);
			i.putExtra(QuickSettingsReceiver.QUICK_SETTINGS_ACTION_EXTRAS, action);
			context.sendBroadcast(i);
		}
	}

}
