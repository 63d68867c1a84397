/*
 * Returns the device's ANDROID_ID secure setting, read through the content resolver.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    public static String generateDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
