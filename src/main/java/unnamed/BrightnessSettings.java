/*
 * Reads and writes the system screen-brightness level and its mode setting. Setting a manual level
 * switches the mode to manual first. Enabling auto mode writes a fixed level of 102 and then
 * switches the mode to automatic. The toggle uses the mode read by isAutoBrightnessEnabled to
 * choose between these, so leaving auto mode also lands on level 102.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Helper methods for determining the screen's brightness settings and modifying them.
 */
public class BrightnessSettings {
    private static final String TAG = Logger2.makeLogTag(BrightnessSettings.class);

    public static int getBrightness(Context context) {
        // Returns -1 when the setting is missing or the read throws, so callers must treat a
        // negative result as unknown.
        int value = -1;
        try {
            value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }

        return value;
    }


    public static void setBrightness(Context context, int value) {
        // Writes the mode before the level. The value is stored without any range check, and a
        // failing write is not caught here.
        android.provider.Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        android.provider.Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, value);
    }


    public static void setAutoBrightness(Context context) {
        android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                102);
        android.provider.Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }


    public static void toggleAutoBrightness(Context context) {
        if (isAutoBrightnessEnabled(context))
            setBrightness(context, 102);
        else
            setAutoBrightness(context);

    }


    public static boolean isAutoBrightnessEnabled(Context context) {
        int value = -1;
        boolean enabled = false;
        try {
            // Any failure leaves value at -1, which never equals the automatic mode constant, so
            // errors read as manual mode.
            value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
        } catch (Exception e) {
        }

        if (value == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
            enabled = true;
        else
            enabled = false;

        return enabled;
    }



}
