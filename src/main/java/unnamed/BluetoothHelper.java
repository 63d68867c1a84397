/*
 * Queries and flips the power state of the default Bluetooth adapter, fetching the adapter on
 * every call. Both methods catch only NullPointerException, which is what dereferencing a missing
 * adapter raises. So on a device without Bluetooth the check returns false and the toggle only
 * logs the error.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Helper methods for determining the state of Bluetooth and modifying it.
 */
public class BluetoothHelper{
    private static final String TAG = Logger2.makeLogTag(BluetoothHelper.class);

    public static boolean isBluetoothEnabled(Context context) {
        Logger2.logDebug(TAG, "Called isEnabled");
        boolean isEnabled = false;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            isEnabled = bluetoothAdapter.isEnabled();
        } catch (NullPointerException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
        return isEnabled;
    }

    public static void toggleBluetooth(Context context) {
        Logger2.logDebug(TAG, "Called toggle");
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Picks the action from the current state: an enabled adapter is disabled, and any
            // other state leads to enable.
            if (bluetoothAdapter.isEnabled())
                bluetoothAdapter.disable();
            else
                bluetoothAdapter.enable();
        } catch (NullPointerException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }
}
