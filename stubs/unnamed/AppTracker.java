package unnamed;

import android.app.Application;

/**
 * Stands in for the analytics tracker that the home activity starts; it records nothing.
 */
public class AppTracker {
    public static void init(Application application) {
    }
}
