/*
 * A lazily created, process-wide helper for widget providers: it gives each provider's user
 * profile and loads its label through the package manager.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.pm.PackageManager;

import net.telrero.launcher.LauncherAppWidgetProviderInfo;

/**
 * The widget providers' users and labels, from the system's widget manager.
 */
public class AppWidgetManagerHelper {
    private static AppWidgetManagerHelper instance;
    private final PackageManager packageManager;

    private AppWidgetManagerHelper(Context context) {
        packageManager = context.getPackageManager();
    }

    public static synchronized AppWidgetManagerHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is held, so the singleton keeps no activity alive.
            instance = new AppWidgetManagerHelper(context.getApplicationContext());
        }
        return instance;
    }

    public AppQuery getUser(LauncherAppWidgetProviderInfo info) {
        // Every provider is reported as belonging to the current user; info is not consulted.
        return AppQuery.current();
    }

    public String loadLabel(LauncherAppWidgetProviderInfo info) {
        return info.loadLabel(packageManager);
    }
}
