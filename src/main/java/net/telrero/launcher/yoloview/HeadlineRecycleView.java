/*
 * A pull-to-refresh RecyclerView that lets a pull start from the top only once an attached
 * CollapsingToolbarLayout is fully clear, and that inflates its header and footer loading
 * indicators from app layouts. setCollapsingView must be called before any pull from the start can
 * begin. Only the two-argument constructor enables pulling from both ends.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ixnebex.recycleviewextentsion.PullToRefreshBase;
import com.ixnebex.recycleviewextentsion.PullToRefreshRecyclerView;
import com.ixnebex.recycleviewextentsion.internal.BaseLoadingLayout;

import net.telrero.launcher.R;

public class HeadlineRecycleView extends PullToRefreshRecyclerView {

    private CollapsingToolbarLayout collapsingToolbar;

    public HeadlineRecycleView(Context context) {
        super(context);
    }

    @Override
    protected boolean isReadyForPullStart() {

        // Example: with a toolbar 200 px tall, a top of 150 returns false, while a top of 200
        // defers to the base class check.
        return collapsingToolbar != null && getTop() >= collapsingToolbar.getHeight() && (super.isReadyForPullStart());
    }

    public HeadlineRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected BaseLoadingLayout createFooterLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        // Inflated without attaching, so the layout's root must itself be a BaseLoadingLayout or
        // the cast fails.
        return (BaseLoadingLayout) LayoutInflater.from(context).inflate(getFooterLayoutId(), this, false);
    }

    @Override
    protected BaseLoadingLayout createHeaderLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        return (BaseLoadingLayout) LayoutInflater.from(context).inflate(getHeaderLayoutId(), this, false);
    }

    /**
     * Subclasses can override the two layout ids to swap the header and footer indicators.
     */
    protected int getHeaderLayoutId() {
        return R.layout.refresh_loading;
    }

    protected int getFooterLayoutId() {
        return R.layout.refresh_loading_bottom;
    }

    public void setCollapsingView(CollapsingToolbarLayout v) {
        this.collapsingToolbar = v;
    }
}
