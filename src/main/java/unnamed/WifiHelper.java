/*
 * Reads and sets the Wi-Fi radio state through WifiManager and logs each call at debug level. Only
 * NullPointerException is caught, so a missing Wi-Fi service gives false from the getter and no
 * change from the setter, each logged as an error. Other exceptions propagate to the caller.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Helper methods for determining the state of wifi and modifying it.
 */
public class WifiHelper {
    private static final String TAG = Logger2.makeLogTag(WifiHelper.class);

    public static boolean isWifiEnabled2(Context context){
        Logger2.logDebug(TAG, "Called isEnabled");
        boolean isEnabled = false;
        try {
            isEnabled = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        } catch (NullPointerException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
        return isEnabled;
    }
    public static void setWifiEnabled2(Context context, boolean enabled) {
        Logger2.logDebug(TAG, "Called setEnabled");
        try {
            ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
        } catch (NullPointerException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }







}
