/*
 * Reports how much of the device's memory is in use, as a whole percentage.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtil {

    /**
     * Share of the device memory in use, 0 to 100.
     */
    public static int getUsedPercent(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Guards the division below when no total is reported.
        if (info.totalMem <= 0) {
            return 0;
        }
        // Integer division truncates: 3 of 4 GB in use gives 75.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
