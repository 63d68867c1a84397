package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of a category's label in the navigation strip; the app ships no font of its own.
 */
public class CategoryFonts {
    public static Typeface getTypeface(Context context, FolderInfo category) {
        return Typeface.DEFAULT_BOLD;
    }
}
