/*
 * Controls the Wi-Fi access point through WifiManager methods looked up by reflection on each
 * call. getWifiApState yields the state or -1, and isWifiApEnabled compares that with
 * WIFI_STATE_ENABLED. setWifiApEnabled turns client Wi-Fi off, switches the hotspot, polls until
 * the state leaves a listed set or ten polls pass, and then returns the final state. Its sleeps
 * can block the calling thread for about 6.5 seconds.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Helper methods for determining the state of the wifi hotspot and modifying it.
 */
public class WifiHotspotHelper{
    private static final String TAG = Logger2.makeLogTag(WifiHotspotHelper.class);

    private static int getWifiApState(Context context) {
        // Stays -1 when the reflected call fails, which never matches WIFI_STATE_ENABLED.
        int tmp = -1;
        try {
                WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                Method method2 = wifi.getClass().getMethod("getWifiApState");
                tmp = ((Integer)method2.invoke(wifi));
                // Normalize states reported with an offset of 10
                if(tmp >= 10) {
                    // Values of 10 and above are shifted down by 10, so 13 becomes 3.
                    tmp = tmp - 10;
                    Logger2.logDebug(TAG , "State " + tmp);
                }
            } catch (Exception e) {
            }
        return tmp;
    }

    public final static boolean isWifiApEnabled(Context context) {
        return getWifiApState(context) == WifiManager.WIFI_STATE_ENABLED;
    }

    public static int setWifiApEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        // When enabling while connection info is present, client Wi-Fi is turned off and the
        // thread sleeps 1.5 s. The following try turns Wi-Fi off again in every case.
        if (enabled && wifiManager.getConnectionInfo() != null) {
            wifiManager.setWifiEnabled(false);
            try {
                Thread.sleep(1500);
            } catch (Exception e) {
            }

        }
        try {
            wifiManager.setWifiEnabled(false);
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
            method.invoke(wifiManager, null, enabled);

        } catch (Exception e) {
            // Reflection failures are only logged, and the method still goes on to poll and return
            // the state.
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }

       
        if (!enabled) {
            int wifiApState = getWifiApState(context);
            int count = 10;
            // Waits at most 10 × 500 ms = 5 s while the state is one of the listed values.
            while (count > 0
                    && (wifiApState == 0
                            || wifiApState == 3
                            || wifiApState == 4)) {
                try {
                    Thread.sleep(500);
                    count--;
                    wifiApState = getWifiApState(context);
                } catch (Exception e) {
                }
            }
            // After disabling, client Wi-Fi is switched back on even if the polled state never
            // left the listed values.
            wifiManager.setWifiEnabled(true);

        }
         else if (enabled) {
             // When enabling, polling stops once the state is none of 2, 1 or 4, or after ten 500
             // ms waits, and client Wi-Fi stays off.
             int wifiApState = getWifiApState(context);
             int count = 10;
             while (count > 0
                     && (wifiApState == 2
                     || wifiApState == 1
                     || wifiApState == 4)) {
                 try {
                     Thread.sleep(500);
                     count--;
                     wifiApState = getWifiApState(context);
                 } catch (Exception e) {
                 }
             }
         }


     return getWifiApState(context);

    }

}
