/*
 * Feed card that fetches entertainment sites and shows them in a NewsSitesListView. A successful
 * load replaces the items reference with the returned list and calls onLoadSuccess, which passes
 * the list to the grid. A failure only stops the spinner.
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
import unnamed.FeedLoader;
import unnamed.ListResponseCallback;

public class EntertainmentSitesListWidget extends BaseFeedView<Site> {

	public EntertainmentSitesListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentResourceId() {
		return R.layout.layout_entertainment_site_list_content;
	}

	@Override
	public void onContentInflated(FrameLayout contentView) {
		siteList = (NewsSitesListView) findViewById(R.id.siteListView);
	}

	@Override
	public void loadFeed(WidgetFeed data) {
		FeedLoader.loadEntertainmentSites(new ListResponseCallback<Site>() {

			@Override
			public void onData(List<Site> data) {
				// The list is assigned, not copied, so items stays null until the first success,
				// and until then needsRefresh decides by cache age alone.
				items = data;
				onLoadSuccess();
			}

			@Override
			public void onError(ApiException error) {
				 stopLoading();
			}

		});
	}

	@Override
	protected String getPreferrenceKey() {
		return this.getClass().getName();
	}

	private NewsSitesListView siteList;

	@Override
	public void updateContent() {
		siteList.setItems(items);
	}

}
