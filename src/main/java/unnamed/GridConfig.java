/*
 * Fixed cell counts for the workspace, hotseat and smart folders, plus sizes given in dp and
 * turned into pixels with the screen density.
 */
package unnamed;

import android.util.DisplayMetrics;

/**
 * The grid of the workspace pages, the hotseat and the smart folders.
 */
public class GridConfig {
    public final int numColumns = 4;
    public final int numRows = 5;
    public final int numHotseatIcons = 5;
    public final int smartFolderColumns = 4;
    public final int smartFolderRows = 4;
    public final int iconSizePx;
    public final int smartFolderIconSizePx;
    public final int cellHeight;
    public final int edgeMarginPx;

    public GridConfig(DisplayMetrics metrics) {
        final float density = metrics.density;
        // With density 2.0 this gives 96 px; with 1.5 it gives 72 px.
        iconSizePx = Math.round(48 * density);
        smartFolderIconSizePx = iconSizePx;
        // With density 1.5 this gives 132 px.
        cellHeight = Math.round(88 * density);
        edgeMarginPx = Math.round(8 * density);
    }
}
