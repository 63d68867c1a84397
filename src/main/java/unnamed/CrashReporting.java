package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Sets up the crash-reporting kits once per process; later calls keep the first set.
 */
public final class CrashReporting {
    private static Crashlytics[] kits;

    private CrashReporting() {
    }

    public static synchronized void init(Context context, Crashlytics... crashKits) {
        if (kits == null) {
            kits = crashKits;
        }
    }
}
