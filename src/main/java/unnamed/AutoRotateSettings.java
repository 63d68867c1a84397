/*
 * Reads and writes the system accelerometer-rotation setting, treating any nonzero stored value as
 * enabled. The setter first reads the current state and writes 1 or 0 only when it differs. The
 * toggle passes the negation of a fresh read to the setter.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class AutoRotateSettings {
    private static final String TAG = Logger2.makeLogTag(AutoRotateSettings.class);

    public static boolean isAutoRotateEnabled(Context context) {

        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting is logged as a warning, and the return below then reports
            // auto-rotate as disabled.
            Logger2.logWarn(TAG, Logger2.stackTraceToString(e));
        }
        return false;
    }


    public static void setAutoRotateEnabled(Context context, boolean enabled) {
        boolean currentlyEnabled = isAutoRotateEnabled(context);
        if (!currentlyEnabled && enabled ||
                currentlyEnabled && !enabled) {
            int autoRotate = enabled ? 1 : 0;
            try {
                Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                        autoRotate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void toggleAutoRotate(Context context) {
        setAutoRotateEnabled(context, !isAutoRotateEnabled(context));
    }
}
