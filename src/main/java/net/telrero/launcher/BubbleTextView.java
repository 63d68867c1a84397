/*
 * Shows an item as its cached icon above its title; applyFromItem sets both and tags the view with
 * the item so click and drag handlers can read it back.
 */
package net.telrero.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.BaseEvent;
import unnamed.IconCache;

/**
 * An item's icon with its title below.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromItem(BaseEvent info, IconCache iconCache) {
        int iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        Drawable icon = new BitmapDrawable(getResources(), info.getIcon(iconCache));
        // Compound drawables are drawn at their bounds, so the bitmap is forced to a square of the
        // app_icon_size dimension whatever its own size.
        icon.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(null, icon, null, null);
        setText(info.title);
        setTag(info);
    }
}
