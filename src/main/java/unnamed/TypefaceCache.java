/*
 * Loads typefaces from the app's assets by file name and keeps each one in a synchronized table so
 * later calls reuse it. A failed load returns null and caches nothing, so the next call retries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(String fileNameWithExt, Context context) {
        Typeface typeface = cache.get(fileNameWithExt);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fileNameWithExt);
            } catch (Exception e) {
                return null;
            }
            cache.put(fileNameWithExt, typeface);
        }
        return typeface;
    }
}
