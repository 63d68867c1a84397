package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Helper methods for determining the state of GPS and modifying it.
 */
public class GpsUtils {
    private static final String TAG = Logger2.makeLogTag(GpsUtils.class);

    public static boolean isGpsEnabled(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
        return false;
    }

    /**
     * Only system apps may switch the provider; elsewhere this has no effect.
     */
    public static void setGpsEnabled(Context context, boolean enabled) {
        try {
            Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER, enabled);
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }

    /**
     * Opens the location settings page, where the user completes the change.
     */
    public static void refreshGps(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }
}
