/*
 * Search page that shows trending search terms as tappable bubbles, with a no-network view as
 * fallback. onStart starts the bubble view and at once requests the trends through
 * PopularSearchWidget.loadHotTrends. The callback either feeds the terms to the bubbles and shows
 * them, or hides the bubbles and shows the retry view. Retrying from that view repeats the same
 * request. onStop stops the bubbles.
 */
package net.telrero.launcher.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloview.NoNetworkConnectionView;
import net.telrero.launcher.yoloview.PopularSearchWidget;

import unnamed.ApiException;
import unnamed.DeviceUtils;
import unnamed.ListResponseCallback;
import unnamed.Logger;
import unnamed.SceneNode;
import unnamed.UrlUtils;

public class HotTrendFragment extends SearchBaseFragment implements NoNetworkConnectionView.RetryCallback {
    private NoNetworkConnectionView noNetworkView;
    private BubbleGroupView bubbleGroupView;

    public HotTrendFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty: data arrives through onRetry, which onStart calls, not at inflation.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void bindViews(View container) {
        noNetworkView = (NoNetworkConnectionView) container.findViewById(R.id.noNetworkView);
        bubbleGroupView = (BubbleGroupView) container.findViewById(R.id.bubbleGroupView);
        noNetworkView.setCallback(this);
        bubbleGroupView.setBubbleClickListener(new BubbleGroupView.BubbleClickListener() {
            @Override
            public void onBubbleClick(SceneNode target) {
                Object tag = target.getTag();
                Logger.debug(tag);
                // The tag must be a String or the cast throws; a null or empty tag is ignored. Any
                // other tag is passed through UrlUtils.formatUrlOrSearch and the result is opened.
                if (!TextUtils.isEmpty((String) tag)) {
                    DeviceUtils.openUrl(getContext(), UrlUtils.formatUrlOrSearch((String) tag));
                }
            }
        });
    }

    @Override
    public void onStart() {
        bubbleGroupView.start();
        onRetry();
    }

    @Override
    public void onStop() {
        bubbleGroupView.stop();
    }

    @Override
    public void onRetry() {
        PopularSearchWidget.loadHotTrends(new ListResponseCallback<String>() {
            @Override
            public void onData(List<String> data) {
                Logger.debug("");
                // Both setData and the setVisibility(VISIBLE) call below restart the bubble
                // animation only if start has run and stop has not run since.
                bubbleGroupView.setData(data);
                noNetworkView.stopRefresh();
                noNetworkView.setVisibility(GONE);
                bubbleGroupView.setVisibility(VISIBLE);
            }

            @Override
            public void onError(ApiException e) {
                noNetworkView.setVisibility(VISIBLE);
                // On failure, stopAnimation() runs before the bubble view is hidden.
                bubbleGroupView.stopAnimation();
                bubbleGroupView.setVisibility(GONE);
                noNetworkView.stopRefresh();
            }
        });
    }
}
