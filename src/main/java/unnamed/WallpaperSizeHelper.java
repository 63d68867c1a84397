package unnamed;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

/**
 * Helpers for wallpaper max size by screen size.
 */
public final class WallpaperSizeHelper {

    /**
     * Computed once per process; later calls ignore their arguments.
     */
    private static Point sCachedSize = null;

    /**
     * Suggests the wallpaper size saved in the preferences, or the screen based default when
     * none is saved and saveToPrefs is set. Nothing is suggested if the size is unchanged.
     */
    public static void suggestWallpaperSize(
            Resources resources,
            SharedPreferences sharedPrefs,
            WindowManager winManager,
            WallpaperManager wpm,
            boolean saveToPrefs) {

        Point screenSizeInfo = getScreenSize(resources, winManager);
        // -1 marks a size that was never stored.
        int width = sharedPrefs.getInt("wallpaper.width", -1);
        int height = sharedPrefs.getInt("wallpaper.height", -1);
        if (width == -1 || height == -1) {
            // Without a stored size, nothing is suggested unless saveToPrefs is set.
            if (!saveToPrefs) return;
            width = screenSizeInfo.x;
            height = screenSizeInfo.y;
        }
        // Skips the call when the manager already has these dimensions.
        if (width != wpm.getDesiredMinimumWidth() || height != wpm.getDesiredMinimumHeight()) {
            wpm.suggestDesiredDimensions(width, height);
        }
    }

    /**
     * Scale factor for the wallpaper width, linear in the given aspect ratio.
     */
    public static float aspectRatioScale(int width, int height) {
        float mMaxWallpaperScrollAmount = 0.30769226f;
        float mMinWallpaperScrollAmount = 1.0076923f;
        // Linear in width / height; the two constants are used as they stand.
        return ((float) width / height) * mMaxWallpaperScrollAmount + mMinWallpaperScrollAmount;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getScreenSize(Resources resources, WindowManager winManager) {
        // Computed once and cached.
        if (sCachedSize == null) {
            // Width and height from max and min so the result does not depend on rotation.
            Point boundedMaxSize = new Point();
            Point boundedMinSize = new Point();
            winManager.getDefaultDisplay().getCurrentSizeRange(boundedMinSize, boundedMaxSize);
            int maxHeight = Math.max(boundedMaxSize.x, boundedMaxSize.y);
            int maxWidth = Math.max(boundedMinSize.x, boundedMinSize.y);

            // On API 17 and up, the real display size, including system bars, replaces the size
            // range.
            if (Build.VERSION.SDK_INT >= 17) {
                Point realSize = new Point();
                winManager.getDefaultDisplay().getRealSize(realSize);
                maxHeight = Math.max(realSize.x, realSize.y);
                maxWidth = Math.min(realSize.x, realSize.y);
            }
            int maxWallpaperSize;
            if (resources.getConfiguration().smallestScreenWidthDp >= 720) {
                // Limited maximum wallpaper sizes for large tablets.
                maxWallpaperSize = (int) (maxHeight * aspectRatioScale(maxHeight, maxWidth));
            } else {
                // Twice the shorter side, but at least the longer side.
                maxWallpaperSize = Math.max((int) (maxWidth * 2f), maxHeight);
            }
            // x is the wallpaper width and y is the longer screen side.
            sCachedSize = new Point(maxWallpaperSize, maxHeight);
        }
        return sCachedSize;
    }
}
