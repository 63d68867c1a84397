/*
 * A pull-to-refresh list whose header and footer loading indicators are both built as EmptyLayout,
 * whatever the mode or attributes.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixnebex.recycleviewextentsion.PullToRefreshBase;
import com.ixnebex.recycleviewextentsion.PullToRefreshRecyclerView;
import com.ixnebex.recycleviewextentsion.internal.BaseLoadingLayout;

import unnamed.EmptyLayout;

public class SmoothRecycleView extends PullToRefreshRecyclerView {

    public SmoothRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseLoadingLayout createHeaderLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        // Both factories ignore the mode and the typed attributes, so the pull indicator at the
        // top and the one at the bottom are the same EmptyLayout.
        return new EmptyLayout(context);
    }

    @Override
    protected BaseLoadingLayout createFooterLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        return new EmptyLayout(context);
    }
}
