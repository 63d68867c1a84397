/*
 * Wraps ContentResolver's global master-sync flag. The setter passes the flag straight through and
 * the getter returns it, and each logs the call at debug level and any exception at error level.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Helper methods for determining the state of auto-sync and modifying it.
 */
public class AutoSyncSettings{
    private static final String TAG = Logger2.makeLogTag(AutoSyncSettings.class);

    public static void setAutoSyncEnabled(Context context, boolean enabled) {
        Logger2.logDebug(TAG, "Called setEnabled");
        try {
            ContentResolver.setMasterSyncAutomatically(enabled);
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }


    public static boolean isAutoSyncEnabled(Context context) {
        Logger2.logDebug(TAG, "Called isEnabled");
        // Stays false when the lookup throws, so a failure reads as auto-sync off.
        boolean isEnabled = false;
        try {
            isEnabled = ContentResolver.getMasterSyncAutomatically();
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
        return isEnabled;
    }
}
