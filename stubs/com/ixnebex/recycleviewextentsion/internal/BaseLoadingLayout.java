// Stand-in for the pull-to-refresh library's loading layout (header or footer of a PullToRefreshBase).
package com.ixnebex.recycleviewextentsion.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseLoadingLayout extends FrameLayout {

    public BaseLoadingLayout(Context context) {
        super(context);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pull distance in pixels past which a release refreshes. */
    public abstract int getContentSize();

    /** scaleOfLayout: pulled distance / getContentSize(). */
    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void refreshing();

    public abstract void releaseToRefresh();

    public abstract void reset();
}
