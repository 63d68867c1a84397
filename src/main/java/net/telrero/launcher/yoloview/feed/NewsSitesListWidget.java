/*
 * Shows a list of sites in a feed card: the content layout is inflated, its list view is linked
 * back to this card, and loadFeed fetches sites through FeedLoader. A successful fetch replaces
 * items with the new list and hands off to onLoadSuccess. A failure only calls stopLoading, so
 * items keeps whatever it held before. updateContent pushes items into the list view only when
 * there is at least one.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.Site;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

import unnamed.ApiException;
import unnamed.CollectionUtils;
import unnamed.FeedLoader;
import unnamed.ListResponseCallback;

public class NewsSitesListWidget extends BaseFeedView<Site> {

    private NewsSitesListView newsSitesListView;

    public NewsSitesListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentResourceId() {
        return  R.layout.layout_site_list_content;
    }

    @Override
    protected void onContentInflated(FrameLayout view) {
        newsSitesListView = (NewsSitesListView)findViewById(R.id.siteListView);
        newsSitesListView.setBaseFeedView(this);
    }

    @Override
    public void loadFeed(WidgetFeed widgetFeed) {
        FeedLoader.loadNewsSites(new ListResponseCallback<Site>() {
            @Override
            public void onData(List<Site> list) {
                // The whole list is replaced, not appended to, on each successful fetch.
                items = list;
                onLoadSuccess();
            }

            @Override
            public void onError(ApiException e) {
                stopLoading();
            }
        });
    }

    @Override
    protected void updateContent() {
        // A null or empty list leaves the list view showing its previous items rather than
        // clearing it.
        if (!CollectionUtils.isNullOrEmpty(items)){
            newsSitesListView.setItems(items);
        }
    }
}
