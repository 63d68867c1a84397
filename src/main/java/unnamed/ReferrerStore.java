/*
 * Copies each referrer parameter as a string, under its own name, into the private "referrer"
 * preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps the install referrer's parameters in the "referrer" preferences.
 */
public class ReferrerStore {
    public static void save(Referrer referrer, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("referrer", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : referrer.params.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // One apply commits all keys together; stored keys that the referrer lacks remain.
        editor.apply();
    }
}
