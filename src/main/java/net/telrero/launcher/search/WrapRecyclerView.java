/*
 * A RecyclerView that collapses to zero size when it has no adapter or no items, and otherwise
 * measures as usual.
 */
package net.telrero.launcher.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Returning early skips super, so the layout manager is not asked to measure an empty
        // list.
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
