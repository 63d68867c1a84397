/*
 * Stores the page scroll effect and an auto-rotate flag in one shared preferences file, and turns
 * the stored effect name into a TransitionEffect. The name written by setScrollEffect is the
 * string TransitionEffect.fromName matches.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class EffectPreferences {
    public static String PREFS_NAME = "preferences";
    public static String KEY_SCROLL_EFFECT = "SCROLL_EFFECT";
    public static String KEY_AUTO_ROTATE = "AUTO_ROTATE";

    public static SharedPreferences getPreferences(Context context) {
        // MODE_MULTI_PROCESS makes reads reload the file when another process has changed it.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Auto-rotate defaults to true when nothing is stored.
     */
    public static boolean isAutoRotate(Context context) {
        return getPreferences(context).getBoolean(KEY_AUTO_ROTATE, true);
    }

    public static void setScrollEffect(Context context, String effectName) {
        // commit writes synchronously and blocks until the value is on disk.
        getPreferences(context).edit().putString(KEY_SCROLL_EFFECT, effectName).commit();
    }

    public static String getScrollEffect(Context context) {
        // With nothing stored, the effect defaults to cube-in.
        return getPreferences(context).getString(KEY_SCROLL_EFFECT, "cube-in");
    }

    public static TransitionEffect getTransitionEffect(Context context) {
        // Returns null for none or for any name fromName does not know.
        return TransitionEffect.fromName(getScrollEffect(context));
    }
}
