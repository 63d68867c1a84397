/*
 * Tests the news panel on the page left of home, against a local server for the feed hosts. One
 * test calls FeedLoader directly and compares two pages of results. The others start home, install
 * apps, tap "Start now" and swipe right through SearchOverlayTest's helpers. Tab switches and the
 * home intent are followed by SearchOverlayTest.frames. Loaded content is awaited with
 * StartLauncher.await, which polls the main looper for up to 15 s.
 */
package net.telrero.launcher.news;

import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.SearchOverlayTest;
import net.telrero.launcher.StartLauncher;
import net.telrero.launcher.yoloview.HeadlineRecycleView;
import net.telrero.launcher.yoloview.LeftPanelContainer;
import net.telrero.launcher.yoloview.feed.BreakingNewsItem;
import net.telrero.launcher.yolomodel.feed.Feed;
import unnamed.ApiException;
import unnamed.FeedLoader;
import unnamed.ListResponseCallback;
import unnamed.NewsPagerAdapter;

/** The news panel on the page left of home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NewsPanelTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    @Test
    public void morePagesFollowWithoutRepeats() throws Exception {
        // Loads pages 0 and 1 in turn, waiting for each before asking for the next.
        List<List<Feed>> pages = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            List<Feed> got = new ArrayList<>();
            FeedLoader.loadNews("n", new ListResponseCallback<Feed>() {
                @Override public void onData(List<Feed> data) { got.addAll(data); }
                // Errors are ignored, so a failed load shows up only as the await below timing
                // out.
                @Override public void onError(ApiException e) { }
            }, 4, page);
            await(() -> !got.isEmpty());
            pages.add(got);
        }
        for (Feed f : pages.get(0)) {
            // Only the first story of page 1 is checked against every title of page 0.
            assertNotEquals(f.getTitle(), pages.get(1).get(0).getTitle());
        }
    }

    /** From the start: "Start now", then a swipe right to the news panel left of home. */
    private static Launcher swipeToNews() throws Exception {
        return swipeToNews(StartLauncher.startHome());
    }

    private static Launcher swipeToNews(ActivityController<Launcher> home) throws Exception {
        // The apps are installed after home has already started.
        StartLauncher.installApps("Mail", "Maps", "Music", "Notes", "Phone", "Camera", "Clock");
        Launcher launcher = home.get();
        launcher.findViewById(R.id.start_now_button).performClick();
        SearchOverlayTest.swipeRight(launcher, 800);
        return launcher;
    }

    @Test
    public void theNewsOpenedAgainShowsItsFirstTab() throws Exception {
        ActivityController<Launcher> home = StartLauncher.startHome();
        Launcher launcher = swipeToNews(home);
        ViewPager pager = launcher.findViewById(R.id.newsPager);
        ((TabLayout) launcher.findViewById(R.id.newsNavigation)).getTabAt(4).select();
        SearchOverlayTest.frames(launcher);
        assertEquals(4, pager.getCurrentItem());

        // the home button, then a swipe right to the news again
        home.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        SearchOverlayTest.frames(launcher);
        assertFalse(launcher.isOnCustomContent());
        SearchOverlayTest.swipeRight(launcher, 800);
        assertTrue(launcher.isOnCustomContent());
        // Coming back to the news resets the pager from tab 4 to its first tab.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aSwipeRightFromHomeShowsTheNewsTabsWhoseStoriesLoadAndOpen() throws Exception {
        Launcher launcher = swipeToNews();
        assertTrue(launcher.isOnCustomContent());
        LeftPanelContainer panel = (LeftPanelContainer) launcher.findViewById(R.id.newsContainer).getParent();
        // The news container sits in a LeftPanelContainer nested two levels under the workspace's
        // first page.
        assertEquals(launcher.getWorkspace().getChildAt(0), panel.getParent().getParent());

        TabLayout tabs = panel.findViewById(R.id.newsNavigation);
        // Five tabs, the first labelled "Breaking" and the last "Sport".
        assertEquals(5, tabs.getTabCount());
        assertEquals("Breaking", tabs.getTabAt(0).getText().toString());
        assertEquals("Sport", tabs.getTabAt(4).getText().toString());

        ViewPager pager = panel.findViewById(R.id.newsPager);
        View page = pager.getChildAt(0);
        RecyclerView rv = ((HeadlineRecycleView) page.findViewById(R.id.collectionView)).getRefreshableView();
        // Waits until the adapter exists, has items and has laid out at least one row.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        TextView headerTitle = page.findViewById(R.id.newsHeader).findViewById(R.id.title);
        // The header shows the lead story the local server returns for this tab.
        assertEquals("City opens three new metro stations", headerTitle.getText().toString());

        BreakingNewsItem story = null;
        // Takes the first row that is a BreakingNewsItem; other row types are skipped.
        for (int i = 0; i < rv.getChildCount() && story == null; i++) {
            if (rv.getChildAt(i) instanceof BreakingNewsItem) story = (BreakingNewsItem) rv.getChildAt(i);
        }
        // The story found first in the list differs from the header's story.
        assertNotEquals(headerTitle.getText().toString(), ((TextView) story.findViewById(R.id.newsTitle)).getText().toString());
        story.performClick();
        Intent opened = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // A tap opens an ACTION_VIEW intent whose URL path holds "/page/news-n-".
        assertTrue(opened.getDataString().contains("/page/news-n-"));
    }

    @Test
    public void aTappedFarTabLoadsItsNews() throws Exception {
        Launcher launcher = swipeToNews();
        TabLayout tabs = launcher.findViewById(R.id.newsNavigation);
        tabs.getTabAt(4).select();
        SearchOverlayTest.frames(launcher);
        // Tab 4's fragment is taken from the pager's adapter, so its view exists even though the
        // tab was reached by a tap rather than a swipe.
        View sport = ((NewsPagerAdapter) ((ViewPager) launcher.findViewById(R.id.newsPager)).getAdapter()).getFragmentAt(4).getView();
        TextView headerTitle = sport.findViewById(R.id.newsHeader).findViewById(R.id.title);
        // The Sport tab's header fills in once its own news has loaded.
        await(() -> "Home side wins the cup final on penalties".equals(headerTitle.getText().toString()));
    }
}
