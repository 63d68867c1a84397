/*
 * Creates one instance on the first getInstance call. The method is synchronized so that
 * concurrent first calls share that instance, and context arguments passed later are ignored.
 */
package unnamed;

import android.content.Context;

/**
 * The process-wide service holder, created once with the application context.
 */
public final class ServiceManager {
    private static ServiceManager instance;

    private final Context context;

    private ServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }
}
