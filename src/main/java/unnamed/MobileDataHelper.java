package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper methods for determining the state of data connectivity and modifying it.
 */
public class MobileDataHelper {
    private static final String TAG = Logger2.makeLogTag(MobileDataHelper.class);

    /**
     * Change the current data connectivity state.
     *
     * @param context The application or activity context.
     * @param enabled {@code true} to enable data connectivity.
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            ConnectivityManager dataManager;
            dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The setter is not public API and is reached by reflection on a method declared in
            // ConnectivityManager. If it is absent or the call fails, the error is logged and the
            // state is unchanged.
            Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            dataMtd.setAccessible(true);
            dataMtd.invoke(dataManager, enabled);
        } catch (NoSuchMethodException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        } catch (IllegalArgumentException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        } catch (IllegalAccessException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        } catch (InvocationTargetException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }


    /**
     * Returns whether mobile data is enabled.
     *
     * @param context The application or activity context.
     * @return {@code true} if mobile data is enabled, {@code false} otherwise or on failure.
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean enable = false;
        try {
            final ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The getter is looked up on the manager's runtime class. getDeclaredMethod only finds
            // methods declared directly on that class. Any failure, including a null manager,
            // yields false.
            Method dataMtd = Class.forName(dataManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            dataMtd.setAccessible(true);
            enable = (Boolean) dataMtd.invoke(dataManager);
        } catch (NullPointerException e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
        return enable;
    }

}
