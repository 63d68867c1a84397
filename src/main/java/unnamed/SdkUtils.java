/*
 * Reports whether the device runs API level 17 (Jelly Bean MR1) or newer.
 */
package unnamed;

import android.os.Build;

public class SdkUtils {
    private static final String TAG = Logger2.makeLogTag(SdkUtils.class);

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
