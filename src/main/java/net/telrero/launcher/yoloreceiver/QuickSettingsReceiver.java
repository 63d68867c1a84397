/*
 * Listens for system changes to Wi-Fi, Bluetooth, connectivity, ringer mode, airplane mode,
 * location providers and several telephony data states, and rebroadcasts each one as a single
 * app-defined action carrying the original action name. The constructor builds the filter,
 * register and unregister bind it to the stored context, and onReceive does the relaying.
 */
package net.telrero.launcher.yoloreceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class QuickSettingsReceiver extends BroadcastReceiver {
    private IntentFilter actionFilter;
    /**
     * Used for registering and unregistering. unregister must follow a register call, because
     * Android throws IllegalArgumentException when asked to unregister a receiver that is not
     * registered.
     */
    private Context context;

    public QuickSettingsReceiver(Context context) {
        this.context = context;

        actionFilter = new IntentFilter();
        actionFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        actionFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        actionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        actionFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        actionFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        actionFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        actionFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        actionFilter.addAction("com.android.internal.telephony.MOBILE_DATA_CHANGED");
        actionFilter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
        actionFilter.addAction("android.intent.action.SERVICE_STATE");
        actionFilter.addAction("android.intent.action.ANY_DATA_STATE");
    }

    public void register() {
        context.registerReceiver(this, actionFilter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    /**
     * Used both as the outgoing action and as the extra key under which the original action string
     * is stored.
     */
    public static final String QUICK_SETTINGS_ACTION =
            "net.telrero.launcher.yoloreceiver.QuickSettingsReceiver.QUICK_SETTINGS_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Intents without an action are skipped. The relayed action is not in actionFilter, so
        // this receiver does not catch its own rebroadcast.
        if (action != null) {
            Intent i = new Intent(QUICK_SETTINGS_ACTION);
            i.putExtra(QUICK_SETTINGS_ACTION, action);
            // Receivers of the relayed intent call getStringExtra(QUICK_SETTINGS_ACTION) to learn
            // what changed, for example WifiManager.WIFI_STATE_CHANGED_ACTION.
            context.sendBroadcast(i);
        }
    }

}
