// Stand-in for the pull-to-refresh library's RecyclerView variant.
package com.ixnebex.recycleviewextentsion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public abstract class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getChildAdapterPosition(first) == 0
                && list.getLayoutManager().getDecoratedTop(first) >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView list = getRefreshableView();
        int count = list.getChildCount();
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(count - 1);
        return list.getChildAdapterPosition(last) == list.getAdapter().getItemCount() - 1
                && list.getLayoutManager().getDecoratedBottom(last) <= list.getHeight() - list.getPaddingBottom();
    }
}
