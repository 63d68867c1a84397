/*
 * Shows one news channel: a collapsing header holding the first story, above a pull-to-refresh
 * list of the rest. Pages are requested from FeedLoader with the channel's API key and a page
 * index. Pulling down restarts at page 0, clears the list and picks a new header story; pulling up
 * appends the next page. dataLoaded records the first successful response, so becoming visible or
 * resuming again does not reload, and app bar offsets are forwarded to an optional scroll listener
 * as a value from 0 to 255.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnebex.recycleviewextentsion.PullToRefreshBase;
import com.ixnebex.recycleviewextentsion.ScrollableContainer;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.news.NewsHeader;
import net.telrero.launcher.news.OffsetAppBarLayout;
import net.telrero.launcher.yolomodel.feed.Feed;
import net.telrero.launcher.yoloview.HeadlineRecycleView;

public class NewsFragment extends BaseFragment
        implements AppBarLayout.OnOffsetChangedListener, PullToRefreshBase.OnPullRefreshListener {
    private String title;
    private int color;
    private HeadlineRecycleView recycleView;
    /**
     * The next page to request; reset to 0 by pull-down and advanced after every successful
     * response.
     */
    private int pageIndex;
    private Feed headerFeed;
    private List<Feed> feeds;
    private FeedAdapter adapter;
    private NewsHeader header;
    private String apiKey;
    /**
     * Set after any successful response, even an empty one. Errors leave it false, so the next
     * visibility change or resume tries again.
     */
    private boolean dataLoaded;
    private ScrollableContainer.ScrollCallback scrollListener;
    private OffsetAppBarLayout appBarLayout;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the fragment becomes visible, is added, and no successful load has set
        // dataLoaded yet; one not added yet loads once its views are built.
        if (isVisibleToUser && isAdded()
                && !dataLoaded) {
            Logger.debug(this + " load data");
            loadData();
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Reads the fragment's own arguments, which newInstance fills under the same keys; without
        // arguments, every field keeps its default.
        Bundle arg = getArguments();
        if (arg != null) {
            apiKey = arg.getString("KEYAPI");
            title = arg.getString("TITLE");
            color = arg.getInt("COLOR");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment;
    }

    @Override
    protected void initViews(View view) {
        header = (NewsHeader) view.findViewById(R.id.newsHeader);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbar);
        recycleView = (HeadlineRecycleView) view.findViewById(R.id.collectionView);
        recycleView.setCollapsingView(collapsingToolbarLayout);
        // Uses the color read from the arguments, which is 0 when none was given.
        header.setDefaultColor(color);
        RecyclerView rv = recycleView.getRefreshableView();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.layout_height_10dp),
                (int) getResources().getDimension(R.dimen.layout_height_10dp)));
        recycleView.setOnRefreshListener(this);
        // Only a Feed stored as the header's tag opens anything; other tags, or no tag, are
        // ignored.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object != null && object instanceof Feed) {
                    Feed.onClick(v.getContext(), (Feed) object);
                }
            }
        });
        appBarLayout = (OffsetAppBarLayout) view.findViewById(R.id.appBarLayout);
        // Offsets are reported to onOffsetChanged, which forwards them to the scroll listener.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void loadData() {
        // Only enters the refreshing state, unless a load is under way. Feeds are requested in the
        // refresh callbacks.
        Logger.debug(this + " getUserVisibleHint " + getUserVisibleHint());
        // The visibility check means a hidden page never starts a refresh, even from
        // refreshOnResume.
        if (getUserVisibleHint() && recycleView.getState() != PullToRefreshBase.State.REFRESHING) {
            recycleView.setState(PullToRefreshBase.State.REFRESHING, true);
        }
    }

    public static NewsFragment newInstance(String key, String title, int color) {
        NewsFragment fragment = new NewsFragment();
        Bundle arg = new Bundle();
        arg.putString("KEYAPI", key);
        arg.putString("TITLE", title);
        arg.putInt("COLOR", color);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * The first batch after an empty list gives up its first element as the header story, which
     * removes it from the caller's list. An empty batch changes nothing. The adapter is created
     * once, on the first non-empty batch, and shares the feeds list, so later additions need only
     * notifyDataSetChanged.
     */
    public void addFeeds(List<Feed> data) {
        Logger.debug(this + " data " + data.size());
        if (!data.isEmpty()) {
            if (feeds == null) {
                feeds = new ArrayList<>();
            }
            if (feeds.isEmpty()) {
                headerFeed = data.remove(0);
                header.bindFeed(headerFeed);
                feeds.addAll(data);
            } else {
                feeds.addAll(data);
            }
            if (adapter == null) {
                adapter = new FeedAdapter(feeds);
                recycleView.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset before the request, so this request and the later pull-ups count from page 0.
        pageIndex = 0;
        FeedLoader.loadNews(apiKey, new ListResponseCallback<Feed>() {
            @Override
            public void onData(List<Feed> datas) {
                Logger.debug(this + " datas " + datas.size());
                // Clearing feeds makes the next addFeeds treat this batch as the first, so it
                // takes a new header story from it.
                if (feeds != null) {
                    feeds.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // An empty page leaves no story for the header either.
                if (datas.isEmpty()) {
                    headerFeed = null;
                    header.bindFeed(null);
                }
                addFeeds(datas);
                pageIndex++;
                recycleView.onRefreshComplete();
                dataLoaded = true;
            }

            @Override
            public void onError(ApiException e) {
                recycleView.onRefreshComplete();
                Logger.debug("e " + e);
            }
        }, 25, pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        FeedLoader.loadNews(apiKey, new ListResponseCallback<Feed>() {
            @Override
            public void onData(List<Feed> datas) {
                // Appends without clearing; if the list is still empty, the first feed of this
                // batch becomes the header instead.
                addFeeds(datas);
                pageIndex++;
                recycleView.onRefreshComplete();
                dataLoaded = true;
            }

            @Override
            public void onError(ApiException e) {
                recycleView.onRefreshComplete();
            }
        }, 25, pageIndex);
    }

    /**
     * Loads if nothing has loaded yet, then replays the current app bar offset, so the scroll
     * listener is in step without waiting for a scroll. Needs initViews to have run, since
     * appBarLayout is set there.
     */
    public void refreshOnResume() {
        if (!dataLoaded) {
            Logger.debug(this + " load data");
            loadData();
        }
        onOffsetChanged(appBarLayout, appBarLayout.getVerticalOffset());
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (scrollListener != null) {
            // Scales the offset to the range 0 to 255 by the total scroll range. Example: an
            // offset of -150 out of 300 gives -127, which is reported as 127. Before layout the range is 0.
            int range = appBarLayout.getTotalScrollRange();
            int percent = range == 0 ? 0 : offset * 255 / range;
            Logger.debug("fragment "+this+" percent "+percent);
            scrollListener.onScrollProgress(Math.abs(percent));
        }
    }

    public void setScrollListener(ScrollableContainer.ScrollCallback scrollListener) {
        this.scrollListener = scrollListener;
    }
}
