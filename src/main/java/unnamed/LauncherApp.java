package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher's state shared by its activity, views and receivers.
 */
public class LauncherApp {
    private static LauncherApp instance;

    public final Context context;
    public final IconCache iconCache;
    public final LauncherPrefs deviceProfile;
    /** The launchable activities per package, as last read from the package manager. */
    public final HashMap<String, ArrayList<AppInfo>> packageCache = new HashMap<>();
    public volatile boolean wallpaperChanged;

    private LauncherApp(Context context) {
        this.context = context;
        iconCache = new IconCache(context);
        deviceProfile = new LauncherPrefs(context.getResources());
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new LauncherApp(context.getApplicationContext());
        }
    }

    public static LauncherApp getInstance() {
        return instance;
    }

    public static String getPreferencesName() {
        return "net.telrero.launcher.prefs";
    }
}
