package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of the static default typefaces with a font loaded from the assets.
 *
 */
public class TypefaceOverrider {
    /**
     * Set before the field lookup, so it holds the font even when replacing the field fails.
     */
    public static Typeface customTypeface;

    public static void overrideSystemTypeface(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            customTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // A null target works only because the named field is static.
            defaultFontTypefaceField.set(null, customTypeface);
        } catch (Exception e) {
            // Any failure is ignored and the default typeface stays in place.
        }
    }
}
