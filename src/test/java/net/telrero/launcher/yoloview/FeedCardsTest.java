/*
 * Robolectric test that starts the home launcher, inflates the feed-cards panel into its content
 * view, and checks the cards against the Manage cards switches. It checks the card order, the news
 * and site taps, the sponsored cards' status handling and the manage-cards card. Card contents
 * arrive asynchronously, so checks go through waitFor, which drains the main looper and re-lays
 * out the panel between polls. The card and titles helpers read the panel's direct children, so
 * they only see what the last layout pass produced. Switches set before startHome shape the first
 * card list; one set later must be followed by a layout pass.
 */
package net.telrero.launcher.yoloview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.StartLauncher;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yoloactivity.setting.ManageCardActivity;
import net.telrero.launcher.yoloview.feed.BaseFeedView;
import net.telrero.launcher.yoloview.feed.BigSponsoredWidget;
import net.telrero.launcher.yoloview.feed.BreakingNewsWidget;
import net.telrero.launcher.yoloview.feed.ManagerCardWidget;
import net.telrero.launcher.yoloview.feed.NewsSitesListWidget;
import net.telrero.launcher.yoloview.feed.SmallSponsoredWidget;
import net.telrero.launcher.yolomodel.Sponsored;
import unnamed.Preference2;
import unnamed.SponsoredManager;

/** The feed cards as the home activity hosts them (yolo_feed_cards), set by the Manage cards switches. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    /**
     * Polls every 50 ms for up to 15000 ms. Each round runs queued main-looper tasks, then re-lays
     * out the panel before testing again. The condition is read once more after the loop, so a
     * timeout fails the test here.
     */
    private static void waitFor(View panel, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Runs the tasks queued on the main looper, such as posted load results, which a
            // sleeping test thread would otherwise never let run.
            shadowOf(Looper.getMainLooper()).idle();
            // Views added or changed by those tasks get measured and placed before the next check
            // of the condition.
            layout(panel);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Both specs are EXACTLY, so the panel is 1080 by 40000 pixels whatever its layout params say;
     * the tall height gives every card room inside the panel at once.
     */
    private static void layout(View panel) {
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 40000);
    }

    /**
     * Matches the exact runtime class, not subclasses, and returns the first such direct child. It
     * returns null when none is there, which the sponsored check relies on.
     */
    private static <T extends View> T card(ViewGroup panel, Class<T> type) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i).getClass() == type) return type.cast(panel.getChildAt(i));
        }
        return null;
    }

    /**
     * One entry per direct child, in child order; a child without a feedTitle view makes the
     * cast's getText throw a NullPointerException.
     */
    private static List<String> titles(ViewGroup panel) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            titles.add(text(panel.getChildAt(i), R.id.feedTitle));
        }
        return titles;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The key must name a BooleanPreference in the page store, or the cast throws
     * ClassCastException.
     */
    private static void setCard(String key, boolean on) {
        ((Preference2.BooleanPreference) LauncherApplication.getInstance().getPageStore().getSetting(key)).setValue(on);
    }

    @Test
    public void cardsFollowTheSwitchesLoadAndOpen() throws Exception {
        // Both are off before the launcher starts, so the first title list has no video or funny
        // card; FUNNY_NEWS is switched back on further down.
        setCard("VIDEO_NEWS", false);
        setCard("FUNNY_NEWS", false);
        Launcher launcher = StartLauncher.startHome().get();
        // Inflated without a parent, then attached to the activity's content view so it belongs to
        // the launcher window.
        LeftPanelView panel = (LeftPanelView) LayoutInflater.from(launcher).inflate(R.layout.yolo_feed_cards, null);
        ((ViewGroup) launcher.findViewById(android.R.id.content)).addView(panel);
        layout(panel);

        // by rank: earn money and the two sponsored cards are titled Sponsored; manage cards is last
        assertEquals(List.of("Breaking", "Sponsored", "News sites", "Entertainment sites", "Sponsored", "Business",
                "Sponsored", "Sport", "Entertainment", "World", "Manage cards"), titles(panel));

        // news card: four stories of topic n, the first with the big image; a tap opens the story
        BreakingNewsWidget news = card(panel, BreakingNewsWidget.class);
        LinearLayout stories = news.findViewById(R.id.contentNews);
        // The stories load asynchronously; four rows mean the whole topic has arrived.
        waitFor(panel, () -> stories.getChildCount() == 4);
        assertEquals("City opens three new metro stations", text(stories.getChildAt(0), R.id.newsTitle));
        // Taps the second row, so the check covers the regular rows and not only the big first
        // one.
        stories.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so later calls only see activities
        // started after this one.
        Intent story = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, story.getAction());
        assertTrue(story.getDataString().contains("/page/news-n-"));

        // site list: a tap opens the site
        NewsSitesListWidget sites = card(panel, NewsSitesListWidget.class);
        ViewGroup siteList = sites.findViewById(R.id.siteListView);
        // findViewById returns the first textView in the list's tree, which is the first site row
        // once any row exists.
        waitFor(panel, () -> siteList.findViewById(R.id.textView) != null);
        View firstSite = siteList.findViewById(R.id.textView);
        assertEquals("City Daily", ((TextView) firstSite).getText().toString());
        ((View) firstSite.getParent()).performClick();
        assertEquals("http://citydaily.example/", shadowOf(launcher.getApplication()).getNextStartedActivity().getDataString());

        // sponsored cards: the small one takes the highlighted entry and its status (1), the big one
        // the second entry and status 0
        waitFor(panel, () -> card(panel, SmallSponsoredWidget.class) != null && card(panel, BigSponsoredWidget.class) != null
                && text(card(panel, SmallSponsoredWidget.class), R.id.title).length() > 0
                && text(card(panel, BigSponsoredWidget.class), R.id.title).length() > 0);
        // By now both cards have a non-empty title.
        BigSponsoredWidget big = card(panel, BigSponsoredWidget.class);
        String shown = text(big, R.id.title);
        // A highlighted entry with status 1 leaves the card as it was: its title stays the one
        // shown before.
        big.onSponsoredEntry(SponsoredManager.SponsoredEntry.ofHighlighted(new Sponsored()));
        big.onStatus(1);
        layout(panel);
        // Looks the card up again, so the check covers the card in the panel and not just the held
        // reference.
        assertEquals(shown, text(card(panel, BigSponsoredWidget.class), R.id.title));
        big.onStatus(0);
        layout(panel);
        // Status 0 removes the big card, so card() finds no child of that class.
        assertNull(card(panel, BigSponsoredWidget.class));

        // a switch turned on in Manage cards adds its card
        setCard("FUNNY_NEWS", true);
        // The card turned on after start only shows as a child after another layout pass.
        layout(panel);
        assertTrue(titles(panel).contains("Funny"));

        // the manage-cards card is last and opens the Manage cards screen
        ManagerCardWidget manager = (ManagerCardWidget) panel.getChildAt(panel.getChildCount() - 1);
        manager.performClick();
        assertEquals(ManageCardActivity.class.getName(),
                shadowOf(launcher.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
