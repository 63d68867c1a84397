/*
 * An abstract PullToRefreshWebView that adds atomic refreshing and loading-more flags, both
 * starting false, and forwards construction unchanged to its parent.
 */
package com.ixnebex.recycleviewextentsion.extras;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnebex.recycleviewextentsion.PullToRefreshWebView;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PullToRefreshWebView2 extends PullToRefreshWebView {
	private final AtomicBoolean refreshing = new AtomicBoolean(false);
	private final AtomicBoolean loadingMore = new AtomicBoolean(false);

    public PullToRefreshWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
