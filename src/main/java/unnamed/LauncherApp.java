/*
 * Holds launcher-wide state in one lazily created instance. init builds it once from the
 * application context, creating the icon cache, the device sizes and the model, and getInstance
 * returns it afterwards. The content provider is kept apart, through a static setter.
 */
package unnamed;

import android.content.Context;

import net.telrero.launcher.LauncherProvider;
import net.telrero.launcher.receiver.LauncherModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher's state shared by its activity, views and receivers.
 */
public class LauncherApp {
    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static LauncherApp instance;
    private static LauncherProvider provider;

    public final Context context;
    public final IconCache iconCache;
    public final LauncherPrefs deviceProfile;
    /** The launchable activities per package, as last read from the package manager. */
    public final HashMap<String, ArrayList<AppInfo>> packageCache = new HashMap<>();
    public final LauncherModel model;
    /**
     * volatile so a flag written on one thread is seen by readers on another.
     */
    public volatile boolean wallpaperChanged;

    private LauncherApp(Context context) {
        this.context = context;
        iconCache = new IconCache(context);
        deviceProfile = new LauncherPrefs(context.getResources());
        model = new LauncherModel(context);
    }

    /**
     * synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived instance from holding on to an
            // activity.
            instance = new LauncherApp(context.getApplicationContext());
        }
    }

    public static LauncherApp getInstance() {
        return instance;
    }

    public static LauncherProvider getProvider() {
        return provider;
    }

    public static void setProvider(LauncherProvider launcherProvider) {
        provider = launcherProvider;
    }

    public static String getPreferencesName() {
        return "net.telrero.launcher.prefs";
    }
}
