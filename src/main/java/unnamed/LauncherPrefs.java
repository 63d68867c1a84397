/*
 * Derives pixel sizes for this display once, at construction, from its metrics and configuration.
 * Grid values come from GridConfig; the rest scale density-independent amounts by density or
 * scaledDensity.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Pixel sizes of the cells, icons and labels on this device, for the grid in gridConfig.
 */
public class LauncherPrefs {
    public final GridConfig gridConfig;
    public final boolean isTablet;
    public final boolean isLargeTablet;
    public final int cellWidth;
    public final int cellHeight;
    public final int iconSizePx;
    public final int scaledIconSizePx;
    public final int secondaryIconSizePx;
    public final int iconTextPaddingPx;
    public final int iconTextSizePx;
    public final int secondaryTextSizePx;
    public final int folderIconSize;
    public final int folderBackgroundTop;

    public LauncherPrefs(Resources res) {
        final DisplayMetrics metrics = res.getDisplayMetrics();
        final Configuration config = res.getConfiguration();
        gridConfig = new GridConfig(metrics);
        // smallestScreenWidthDp doesn't change with rotation, so a device keeps its tablet class
        // in either orientation.
        isTablet = config.smallestScreenWidthDp >= 600;
        isLargeTablet = config.smallestScreenWidthDp >= 720;
        // Example: 1080 px wide, 16 px edge margins and 5 columns give (1080 - 32) / 5 = 209 px,
        // the remainder dropped.
        cellWidth = (metrics.widthPixels - 2 * gridConfig.edgeMarginPx) / gridConfig.numColumns;
        cellHeight = gridConfig.cellHeight;
        iconSizePx = gridConfig.iconSizePx;
        scaledIconSizePx = Math.round(iconSizePx * 0.8f);
        secondaryIconSizePx = Math.round(36 * metrics.density);
        iconTextPaddingPx = Math.round(4 * metrics.density);
        // Text sizes use scaledDensity so that they follow the user's font scale.
        iconTextSizePx = Math.round(13 * metrics.scaledDensity);
        secondaryTextSizePx = Math.round(11 * metrics.scaledDensity);
        folderIconSize = iconSizePx;
        folderBackgroundTop = 0;
    }
}
