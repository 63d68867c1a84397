/*
 * Each open method tries a settings intent and falls back when no activity handles it.
 * openDefaultSettings goes from the home-app settings to the main settings, openXiaomiSettings
 * goes from the settings app's preferred-list activity to openDefaultSettings, and
 * openMiuiSettings just calls openXiaomiSettings.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system screen where the default home app is chosen.
 */
public class DefaultBrowserHelper {

    public static void openDefaultSettings(Context context) {
        // The main settings screen is the fallback when the home-settings action resolves to no
        // activity.
        if (!start(context, new Intent(Settings.ACTION_HOME_SETTINGS))) {
            start(context, new Intent(Settings.ACTION_SETTINGS));
        }
    }

    // MIUI keeps the default-app choice on the settings app's preferred-apps list
    public static void openXiaomiSettings(Context context) {
        Intent intent = new Intent().setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$PreferredListSettingsActivity"));
        if (!start(context, intent)) {
            openDefaultSettings(context);
        }
    }

    public static void openMiuiSettings(Context context) {
        openXiaomiSettings(context);
    }

    private static boolean start(Context context, Intent intent) {
        try {
            // NEW_TASK lets a non-activity context start the screen.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            // False tells the caller to try its fallback intent.
            return false;
        }
    }
}
