package net.telrero.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcel;

/**
 * A widget provider as the launcher lists it.
 */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {

    /**
     * A copy of the system's description of the provider.
     */
    public static LauncherAppWidgetProviderInfo fromProviderInfo(AppWidgetProviderInfo info) {
        Parcel p = Parcel.obtain();
        info.writeToParcel(p, 0);
        p.setDataPosition(0);
        LauncherAppWidgetProviderInfo copy = new LauncherAppWidgetProviderInfo(p);
        p.recycle();
        return copy;
    }

    private LauncherAppWidgetProviderInfo(Parcel in) {
        super(in);
    }
}
