package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Helper methods for determining the state of airplane mode and modifying it.
 */
public class AirplaneModeUtils {
    private static final String TAG = Logger2.makeLogTag(AirplaneModeUtils.class);

    public static boolean isAirplaneModeEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Writes the flipped setting and announces it. Both need system rights on a device; a refusal
     * is logged and the mode stays as it was.
     */
    public static void toggleAirplaneMode(Context context) {
        boolean enable = !isAirplaneModeEnabled(context);
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, enable ? 1 : 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", enable);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }
}
