/*
 * Dialog that greets the user for a period of the day and shows a pull-to-refresh list of news
 * feed items. initContent wires the layout, the list's layout manager and spacing, and the refresh
 * listener. When the dialog is shown, it records the show time under the period's key in the
 * GreetingManager preferences, puts the list into refreshing state and animates the title in.
 * Pulling down clears the list and reloads from page 0; pulling up fetches the page at currentPage
 * and appends it. Both paths go through addFeeds, which keeps one list and one adapter, and every
 * request asks for 25 items.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixnebex.recycleviewextentsion.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.Feed;
import net.telrero.launcher.yoloview.PtrRecyclerView;

public class GreetingPopup extends BaseDialog implements PullToRefreshBase.OnPullRefreshListener
{

    private TextView titleView;
    private final DayPeriodConfig.DayPeriod config;
    private PtrRecyclerView pullList;
    private List<Feed> feeds;
    private FeedAdapter feedAdapter;
    /**
     * Feed category passed to every FeedLoader.loadNews call; the constructor sets it to "n".
     */
    private String feedType;
    /**
     * Page index for the next request: pull-down resets it to 0, and each successful load
     * increments it.
     */
    private int currentPage;
    private final SharedPreferences prefs;

    public GreetingPopup(Context context, int themeResId, DayPeriodConfig.DayPeriod config)
    {
        super(context, themeResId);
        this.config = config;
        this.feedType = "n";
        // Relies on titleView having already been assigned by initContent; otherwise this call
        // would throw a NullPointerException.
        this.titleView.setText(config.getTitle());
        // The same preferences file that onShow writes the per-period show time into.
        this.prefs = context.getSharedPreferences("GreetingManager", Context.MODE_PRIVATE);
        Logger.debug("title " + config.getTitle());
    }

    @Override
    protected void initContent(Context context) {
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.helo_popup);
        this.titleView = (TextView) findViewById(R.id.titlePopUp);
        this.pullList = (PtrRecyclerView) findViewById(R.id.content);
        ((RecyclerView)this.pullList.getRefreshableView()).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView)this.pullList.getRefreshableView()).addItemDecoration(new SpacingItemDecoration((int) getContext().getResources().getDimension(R.dimen.layout_height_10dp),(int) getContext().getResources().getDimension(R.dimen.layout_height_10dp)));
        this.pullList.setOnRefreshListener(this);
        addListener(new DialogCallbacks() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }

            @Override
            public void onShow(DialogInterface dialog) {
                // commit writes synchronously; the stored value is the show time in epoch
                // milliseconds, under the period's key.
                prefs.edit().putLong(config.getKey(),Calendar.getInstance().getTimeInMillis()).commit();
                // Puts the list into its refreshing state as soon as the dialog appears.
                pullList.setState(PullToRefreshBase.State.REFRESHING, true);
                animateTitleIn();
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GreetingPopup.this.dismiss();
            }
        });

    }

    private void animateTitleIn() {
        this.titleView.setAlpha(0f);
        // Starts the title one view height below its final place and fully transparent. The
        // animation slides it up to 0 and fades it in over 600 ms. If the view has not been laid
        // out yet, getHeight is 0 and only the fade shows.
        this.titleView.setTranslationY((float)this.titleView.getHeight());
        this.titleView.setVisibility(View.VISIBLE);
        ViewCompat.animate(this.titleView).alpha(1.0f).translationY(0f).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view)
            {
                // The hardware layer is used only while the animation runs and is removed when it
                // ends.
                titleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(View view)
            {
                titleView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(View view)
            {

            }
        }).setDuration(600L).start();
    }
    /**
     * Appends a batch to the shared list, creating the list and the adapter on first use; an empty
     * batch changes nothing. Later batches reuse the existing adapter and call
     * notifyDataSetChanged.
     */
    public void addFeeds(List<Feed> data)
    {
        Logger.debug(this + " data " + data.size());
        if(!data.isEmpty())
        {
            if(this.feeds == null)
                this.feeds = new ArrayList();
            if(this.feeds.isEmpty())
             this.feeds.addAll(data);
            else
                this.feeds.addAll(data);
            if(this.feedAdapter == null) {
                this.feedAdapter = new FeedAdapter(this.feeds);
                ((RecyclerView)this.pullList.getRefreshableView()).setAdapter(this.feedAdapter);
            }
            else
                this.feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshBase) {
        // Pull-down always restarts from page 0.
        currentPage = 0;
        FeedLoader.loadNews(this.feedType, new ListResponseCallback<Feed>() {

            @Override
            public void onData(List<Feed> datas) {
                Logger.debug(this + " datas " + datas.size());
                // Old items are cleared before adding. Because addFeeds ignores an empty batch,
                // the adapter is notified here so it shows the now-empty list.
                if(GreetingPopup.this.feeds != null)
                    GreetingPopup.this.feeds.clear();
                if(datas.isEmpty() && GreetingPopup.this.feedAdapter != null)
                    GreetingPopup.this.feedAdapter.notifyDataSetChanged();
                addFeeds(datas);
                // After a successful first page currentPage becomes 1, so the next pull-up
                // requests page 1.
                currentPage ++;
                GreetingPopup.this.pullList.onRefreshComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Ends the refresh indicator on failure too, so the list does not stay in its
                // refreshing state; currentPage is left unchanged.
                GreetingPopup.this.pullList.onRefreshComplete();
                Logger.debug("e " + e);
            }
        }, 25, currentPage);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshBase) {
        // Requests the page at currentPage and appends it; on success the counter advances, for
        // example from 1 to 2.
        FeedLoader.loadNews(this.feedType, new ListResponseCallback<Feed>() {

            @Override
            public void onData(List<Feed> datas) {
                addFeeds(datas);
                currentPage ++;
                GreetingPopup.this.pullList.onRefreshComplete();
            }

            @Override
            public void onError(ApiException e) {
                GreetingPopup.this.pullList.onRefreshComplete();
            }
        }, 25, currentPage);
    }
}
