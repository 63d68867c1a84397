/*
 * Turns the bottom system-window inset into bottom padding on the activity's bottomPanel, so that
 * the panel clears the system bars. Both constructors cast the context to WallpaperPickerActivity,
 * so inflating this view under any other context throws ClassCastException.
 */
package net.telrero.launcher.wallpicker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WallpaperRootView extends RelativeLayout {
    private final WallpaperPickerActivity activity;

    public WallpaperRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (WallpaperPickerActivity)context;
    }

    public WallpaperRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (WallpaperPickerActivity)context;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        activity.bottomPanel.setPadding(0, 0, 0, (int) insets.bottom);
        // Returning true consumes the insets without calling super, so this view gets no padding
        // of its own.
        return true;
    }

}
