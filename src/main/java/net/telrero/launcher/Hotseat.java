/*
 * A single-row CellLayout with its column count from a resource, created in code and added to this
 * frame; getLayout exposes it for binding and finding items.
 */
package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The row of favourite items under the pages, the same on every page.
 */
public class Hotseat extends FrameLayout {
    private final CellLayout content;

    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        content = new CellLayout(context);
        // One row, so the only valid cellY is 0.
        content.setGridSize(getResources().getInteger(R.integer.hotseat_cell_count), 1);
        addView(content);
    }

    public CellLayout getLayout() {
        return content;
    }
}
