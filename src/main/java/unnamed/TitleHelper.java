package unnamed;

import android.content.Context;

/**
 * The title a section shows: the label with the first letter upper case in the user's locale.
 */
public class TitleHelper {
    private final java.util.Locale locale;

    public TitleHelper(Context context) {
        locale = context.getResources().getConfiguration().getLocales().get(0);
    }

    public String format(CharSequence title) {
        String s = ViewUtils.trim(title);
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase(locale) + s.substring(1);
    }
}
