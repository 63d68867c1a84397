package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An item placed on a page or in a folder: an app shortcut (itemType 0), the "more apps" item (10)
 * or a home widget result (2001, see ActivityResultEvent).
 */
public class BaseEvent extends ItemInfo {
    public Intent intent;
    /** Bit 1 set: a downloaded app; clear: a system app. */
    public int flags;
    public Bitmap iconBitmap;
    public Object extra;

    public int requestCode;
    public Intent data;
    public int viewWidth;
    public int viewHeight;
    public int widthSpec;
    public int heightSpec;
    public int minWidthSpec;
    public int minHeightSpec;
    public int layoutWidth;
    public int layoutHeight;

    public Bitmap getIcon(IconCache iconCache) {
        if (iconBitmap == null && intent != null) {
            iconBitmap = iconCache.getIcon(intent);
        }
        return iconBitmap;
    }

    /**
     * Position p in a grid of span columns is the cell (p % span, p / span).
     */
    public void updatePosition(int position, int span) {
        this.position = position;
        cellX = position % span;
        cellY = position / span;
    }
}
