/*
 * Pull-to-refresh RecyclerView from the extension library that keeps the base class's refresh
 * handling but supplies no header or footer loading layout views.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixnebex.recycleviewextentsion.PullToRefreshBase;
import com.ixnebex.recycleviewextentsion.PullToRefreshRecyclerView;
import com.ixnebex.recycleviewextentsion.internal.BaseLoadingLayout;

public class PullToRefresh extends PullToRefreshRecyclerView {

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No loading layouts are shown for this list
    @Override
    protected BaseLoadingLayout createHeaderLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        return null;
    }

    @Override
    protected BaseLoadingLayout createFooterLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        // Returns null for every mode, as the header factory does.
        return null;
    }
}
