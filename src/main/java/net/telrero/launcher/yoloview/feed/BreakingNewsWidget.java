/*
 * Feed card that lists news items for the category code from getParams. loadFeed fetches through
 * FeedLoader, copies the results into the shared items list and calls onLoadSuccess, whose
 * updateContent rebuilds the container's children. The rebuild hands every old child to the
 * ViewRecycler under its view type. It then asks NewsAdapter for each position, passing in a
 * recycled view of the matching type. Position 0 uses the large-image layout and the rest use the
 * standard one.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.Feed;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

import unnamed.ApiException;
import unnamed.CollectionUtils;
import unnamed.DeviceUtils;
import unnamed.FeedLoader;
import unnamed.ListResponseCallback;
import unnamed.Logger;
import unnamed.ViewRecycler;

public class BreakingNewsWidget extends BaseFeedView<Feed> {
	protected String getParams() {
		return "n";
	}

	private LinearLayout container;

	public BreakingNewsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentResourceId() {
		return R.layout.breaking_news_content;
	}

	@Override
	public void onContentInflated(FrameLayout contentView) {
		container = (LinearLayout) findViewById(R.id.contentNews);
		// The adapter keeps this same list object, so loadFeed must clear and refill it rather
		// than assign a new list.
		items = new ArrayList<Feed>();
		adapter = new NewsAdapter(items);

	}

	/**
	 * Must be set through setRecycler before content is first updated, because recycleViews and
	 * addViews call it directly.
	 */
	private ViewRecycler recycler;

	public void setRecycler(ViewRecycler recycler) {
		this.recycler = recycler;
	}

	@Override
	public void loadFeed(WidgetFeed data) {
		FeedLoader.loadNews(getParams(), new ListResponseCallback<Feed>() {
			@Override
			public void onData(List<Feed> data) {
					items.clear();
					items.addAll(data);
					Logger.debug("data " + data.size());
					onLoadSuccess();
			}

			// On failure the spinner stops, and the current items and views stay as they were.
			@Override
			public void onError(ApiException error) {
				 stopLoading();
			}
		}, 4, 0);
		adapter.setWidgetFeed(data);
	}

	@Override
	protected String getPreferrenceKey() {
		return this.getClass().getName();
	}

	private NewsAdapter adapter;

	/**
	 * A null or empty list leaves the existing children in place.
	 */
	@Override
	public void updateContent() {
		if (!CollectionUtils.isNullOrEmpty(items)) {
			recycleViews();
			addViews();
		}
	}

	/**
	 * Always removes child 0, because each removal shifts the rest down. index counts the
	 * removals, so each view is recycled under the type of the position it held: with three
	 * children the types are 0, 1, 1.
	 */
	private void recycleViews() {
		int count = container.getChildCount();
		int index = 0;
		while (count > 0) {
			View view = container.getChildAt(0);
			recycler.recycle(view, adapter.getItemViewType(index));
			container.removeView(view);
			count--;
			index++;
		}
	}

	private void addViews() {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// When this is null, getView inflates a fresh view of the right type.
			View recycled = recycler.obtain(adapter.getItemViewType(i));
			View view = adapter.getView(i, recycled, container);
			container.addView(view);
		}

	}

	static final class NewsAdapter extends BaseAdapter {
		private WidgetFeed feed;
		private List<Feed> items;

		@Override
		public Object getItem(int position) {
			return getFeedAt(position);
		}

		public NewsAdapter(List<Feed> feeds) {
			items = feeds;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public Feed getFeedAt(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two view types: 0 for the first position only, 1 for every other position.
		 */
		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				int type = getItemViewType(position);
				if (type == 0) {
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.bigimage_feed, parent, false);
				} else {
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.feed, parent, false);
				}
			} else {
				// A supplied view is reused as it is, so it must match this position's type;
				// addViews ensures that by obtaining views by type.
				view = convertView;
			}
			BreakingNewsItem item = (BreakingNewsItem) view;
			item.bind(getFeedAt(position));
			// The click listener reads the Feed back from this tag, so a tap opens the item the
			// view was last bound to.
			view.setTag(getFeedAt(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Feed feed = (Feed) v.getTag();
					DeviceUtils.openUrl(v.getContext(), feed.getUrl());
				}
			});

			return view;
		}

		public void setWidgetFeed(WidgetFeed data) {
			feed = data;

		}
	}
}
