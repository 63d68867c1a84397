package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class BootUtils {

    /**
     * True once the launcher was brought up for the current boot; the first call after a boot
     * records it and returns false.
     */
    public static boolean isBootComplete(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(LauncherApp.getPreferencesName(), 0);
        final long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // The boot time computed this way drifts by a few milliseconds between calls.
        if (Math.abs(prefs.getLong("boot_time", 0) - bootTime) < 60000) {
            return true;
        }
        prefs.edit().putLong("boot_time", bootTime).apply();
        return false;
    }

    public static Bitmap createIconBitmap(Drawable icon, Context context, ComponentName component) {
        final int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
