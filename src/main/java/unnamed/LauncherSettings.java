package unnamed;

import android.net.Uri;

/**
 * The contract of net.telrero.launcher.LauncherProvider.
 */
public class LauncherSettings {
    public static final String AUTHORITY = "net.telrero.launcher.settings";

    /**
     * The favorites table: _id, title, intent, itemType, container, screen, cellX, cellY, spanX,
     * spanY, rank.
     */
    public static final class Favorites {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
        public static final Uri CONTENT_URI_NO_NOTIFICATION =
                Uri.parse("content://" + AUTHORITY + "/favorites?notify=false");
    }
}
