/*
 * Pull-to-refresh RecyclerView that allows pulling at both ends. Its header and footer are
 * inflated from this app's own layouts, which getHeaderLayoutId and getFooterLayoutId supply and
 * subclasses may override.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ixnebex.recycleviewextentsion.PullToRefreshBase;
import com.ixnebex.recycleviewextentsion.PullToRefreshRecyclerView;
import com.ixnebex.recycleviewextentsion.internal.BaseLoadingLayout;

import net.telrero.launcher.R;

public class PtrRecyclerView extends PullToRefreshRecyclerView{

    public PtrRecyclerView(Context context) {
        super(context);
        // Both constructors set Mode.BOTH, so pulling works from the top and from the bottom.
        setMode(PullToRefreshBase.Mode.BOTH);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    protected BaseLoadingLayout createFooterLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        // The inflated root must be a BaseLoadingLayout, or the cast fails. Passing false keeps
        // the base class in charge of attaching it.
        return (BaseLoadingLayout) LayoutInflater.from(context).inflate(getFooterLayoutId(),this,false);
    }

    @Override
    protected BaseLoadingLayout createHeaderLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        return (BaseLoadingLayout) LayoutInflater.from(context).inflate(getHeaderLayoutId(),this,false);
    }

    /**
     * Each override changes which layout the matching create method inflates.
     */
    protected int getHeaderLayoutId() {
        return R.layout.refresh_loading;
    }

    protected int getFooterLayoutId() {
        return R.layout.refresh_loading_bottom;
    }
}
