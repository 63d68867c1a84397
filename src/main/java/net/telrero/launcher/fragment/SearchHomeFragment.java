/*
 * Search page that lists widget feeds from the home controller in a vertical RecyclerView and
 * passes lifecycle start and stop to the item views. onStart checks for a network. Without one, it
 * shows the no-network view and hides the list. With one, it shows the list and calls onStart on
 * each attached child.
 */
package net.telrero.launcher.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;
import net.telrero.launcher.yoloview.NoNetworkConnectionView;

import unnamed.NetworkUtils;
import unnamed.LifecycleListener;
import unnamed.Logger;
import unnamed.PopularSearchAdapter;
import unnamed.SpacingItemDecoration;

public class SearchHomeFragment extends SearchBaseFragment implements NoNetworkConnectionView.RetryCallback {
    /**
     * Fetched from the controller at most once, on the first loadData that finds a non-null
     * controller; later calls reuse it.
     */
    List<WidgetFeed> feeds;
    private RecyclerView recyclerView;
    private NoNetworkConnectionView noNetworkView;

    public SearchHomeFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews(View container) {
        noNetworkView = (NoNetworkConnectionView) container.findViewById(R.id.noNetworkView);
        recyclerView = (RecyclerView) container.findViewById(R.id.recyclerView);
        noNetworkView.setCallback(this);
        recyclerView.addItemDecoration(new SpacingItemDecoration((int) getContext().getResources().getDimension(R.dimen.card_spacing)));
    }

    @Override
    public void loadData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // If the controller is null, feeds stays null and the new adapter is handed null. Each
        // call builds a fresh adapter.
        if (searchManager != null & feeds == null) {
            feeds = searchManager.getWidgetFeeds();
        }
        recyclerView.setAdapter(new PopularSearchAdapter(feeds));
    }

    @Override
    public void onStart() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            noNetworkView.stopRefresh();
            noNetworkView.setVisibility(VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(VISIBLE);
            noNetworkView.setVisibility(GONE);
            int childCount = recyclerView.getChildCount();
            Logger.debug("size " + childCount);
            // Only children currently attached to the RecyclerView get onStart, so items bound
            // later are not notified here. Each child must implement LifecycleListener or the cast
            // throws.
            for (int i = 0; i < childCount; i++) {
                LifecycleListener widget = (LifecycleListener) recyclerView.getChildAt(i);
                widget.onStart();
            }
        }
    }


    @Override
    public void onStop() {
        // onStop reaches every attached child, whether or not the last onStart found a network.
        noNetworkView.setVisibility(GONE);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LifecycleListener widget = (LifecycleListener) recyclerView.getChildAt(i);
            widget.onStop();
        }
    }

    @Override
    public void onRetry() {
        // Reruns the network check, so retrying while still offline just shows the no-network view
        // again.
        onStart();
    }
}
