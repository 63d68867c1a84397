package net.telrero.launcher.news;

import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServerRule;
import net.telrero.launcher.R;
import net.telrero.launcher.yoloview.HeadlineRecycleView;
import net.telrero.launcher.yoloview.LeftPanelContainer;
import net.telrero.launcher.yoloview.feed.BreakingNewsItem;
import net.telrero.launcher.yolomodel.feed.Feed;
import unnamed.ApiException;
import unnamed.FeedLoader;
import unnamed.ListResponseCallback;

/** F1: the news panel as the home activity hosts it (yolo_left_panel, then refresh()). */
@RunWith(RobolectricTestRunner.class)
public class NewsPanelTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();


    static String storyTitle(RecyclerView rv, int position) {
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.newsTitle)).getText().toString();
    }

    @Test
    public void morePagesFollowWithoutRepeats() throws Exception {
        List<List<Feed>> pages = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            List<Feed> got = new ArrayList<>();
            FeedLoader.loadNews("n", new ListResponseCallback<Feed>() {
                @Override public void onData(List<Feed> data) { got.addAll(data); }
                @Override public void onError(ApiException e) { }
            }, 4, page);
            await(() -> !got.isEmpty());
            pages.add(got);
        }
        for (Feed f : pages.get(0)) {
            assertNotEquals(f.getTitle(), pages.get(1).get(0).getTitle());
        }
    }

    @Test
    public void panelShowsTopicTabsLoadsNewsPagesAndOpensAStory() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LeftPanelContainer panel = (LeftPanelContainer) LayoutInflater.from(activity)
                .inflate(R.layout.yolo_left_panel, null);
        activity.setContentView(panel);
        panel.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        // swiping into the panel
        panel.loadMore();

        TabLayout tabs = panel.findViewById(R.id.newsNavigation);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Breaking", tabs.getTabAt(0).getText().toString());
        assertEquals("Sport", tabs.getTabAt(4).getText().toString());

        ViewPager pager = panel.findViewById(R.id.newsPager);
        View page = pager.getChildAt(0);
        HeadlineRecycleView list = page.findViewById(R.id.collectionView);
        RecyclerView rv = list.getRefreshableView();
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        TextView headerTitle = page.findViewById(R.id.newsHeader).findViewById(R.id.title);
        assertEquals("City opens three new metro stations", headerTitle.getText().toString());

        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertNotEquals(headerTitle.getText().toString(), storyTitle(rv, 0));

        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        BreakingNewsItem story = null;
        for (int i = 0; i < rv.getChildCount() && story == null; i++) {
            if (rv.getChildAt(i) instanceof BreakingNewsItem) story = (BreakingNewsItem) rv.getChildAt(i);
        }
        String title = ((TextView) story.findViewById(R.id.newsTitle)).getText().toString();
        assertNotEquals(headerTitle.getText().toString(), title);
        story.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("/page/news-n-"));
    }
}
