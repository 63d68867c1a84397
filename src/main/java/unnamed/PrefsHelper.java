/*
 * Reads and writes the launcher's private shared preferences file, named by LauncherApp. Some
 * getters take their default from a resource id, resolved on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's preferences; a resource id gives the default value.
 */
public class PrefsHelper {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(LauncherApp.getPreferencesName(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, int defaultResId) {
        // The resource default is read even when the key is stored.
        return getPreferences(context).getBoolean(key, context.getResources().getBoolean(defaultResId));
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, int defaultResId) {
        return getPreferences(context).getString(key, context.getString(defaultResId));
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates memory now and writes to disk in the background, so the call doesn't
        // block.
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
