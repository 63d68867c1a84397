/*
 * Robolectric tests that drive the launcher's search panel from the home screen. A class-wide
 * local server rule serves the app's network hosts. Most tests open the panel through openPanel,
 * which installs fake apps, starts home, taps through to the panel and stores the controller,
 * activity and panel in fields the helpers share. until pumps the main looper one task at a time.
 * texts flattens a view tree's text, so a result can be found by its label. nextStarted pops the
 * next started intent, so a test calls it once before a click to throw away earlier starts.
 */
package net.telrero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServerRule;

import net.telrero.launcher.fragment.BubbleGroupView;
import net.telrero.launcher.search.YoloSearchContainer;
import net.telrero.launcher.yolo.LauncherApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.SceneNode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchPanelTest {
    /**
     * JUnit applies a class rule once around all tests in the class, so every test here talks to
     * the same server.
     */
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    /**
     * Kept so tests can drive lifecycle steps such as pause, stop, restart and resume on the
     * activity.
     */
    private ActivityController<Launcher> home;
    private Launcher launcher;
    private YoloSearchContainer panel;

    /** From the start: "Start now", then a tap on the home search bar. */
    private void openPanel() throws Exception {
        StartLauncher.installApps("Camera", "Calendar", "Mail");
        home = StartLauncher.startHome();
        launcher = home.get();
        launcher.findViewById(R.id.start_now_button).performClick();
        launcher.findViewById(R.id.search_bar).performClick();
        panel = launcher.findViewById(R.id.yoloSearchContainer);
        assertTrue(panel.isShown());
        // Waits until the pager holds two pages; later tests reach into page 0 and select tab 1,
        // which both need those pages to exist.
        until(() -> ((ViewGroup) panel.findViewById(R.id.searchViewPager)).getChildCount() == 2);
    }

    /**
     * Runs the main looper one task at a time until the condition holds, for at most 15 s: once
     * the hot trends are in, the bubbles animate without end (frames timed by the wall clock).
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit is wall-clock time, not looper time, because the endless bubble frames
        // would keep a looper-time wait from ever ending.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // runOneTask rather than idle: idle would keep draining the frames the animation
            // re-posts. The 1 ms sleep when the looper is idle gives other threads time to post
            // their results.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(1);
        }
        // Fails with the condition still false once the 15 s are up, so a timeout surfaces as an
        // assertion error rather than a hang.
        assertTrue(condition.getAsBoolean());
    }


    /**
     * Collects text depth-first in child order; TextView subclasses count, and views that are
     * neither TextView nor ViewGroup add nothing. Callers treat an index in this list as a child
     * index, which holds only while each child yields exactly one text.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private EditText type(String text) {
        EditText field = panel.findViewById(R.id.search);
        // Focus is taken before the text is set, so the change arrives on the focused search field
        // as it would from the keyboard.
        field.requestFocus();
        field.setText(text);
        return field;
    }

    private Intent nextStarted() {
        ShadowActivity shadow = shadowOf(launcher);
        // getNextStartedActivity removes the intent it returns and gives null when none is queued,
        // so each call consumes one start.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void typingShowsAppsStartingWithTheTextAndWebSuggestionsAndTapsLaunchOrSearch() throws Exception {
        openPanel();
        // "ca" matches Camera and Calendar as prefixes but not Mail, which is why exactly two app
        // texts are expected.
        type("ca");
        ViewGroup apps = panel.findViewById(R.id.appResult);
        ViewGroup chips = panel.findViewById(R.id.searchResultCollectionView);
        until(() -> texts(apps).size() == 2 && texts(chips).contains("camera app"));
        // While text is in the field, the results frame is shown and the tabbed pager is hidden.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.searchResultFrame).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.searchViewPager).getVisibility());
        assertTrue(texts(apps).contains("Camera") && texts(apps).contains("Calendar"));

        nextStarted();
        apps.getChildAt(texts(apps).indexOf("Camera")).performClick();
        // The expected component follows StartLauncher.installApps' naming: "com.example." plus
        // the lowercase label, then ".MainActivity".
        assertEquals(new ComponentName("com.example.camera", "com.example.camera.MainActivity"), nextStarted().getComponent());

        chips.getChildAt(texts(chips).indexOf("camera app")).performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // With the default engine, the chip's text becomes the final q parameter, with the space
        // encoded as "+", e.g. "camera app" gives "q=camera+app".
        assertTrue(web.getDataString(), web.getDataString().startsWith("https://www.google.com/search?")
                && web.getDataString().endsWith("q=camera+app"));
    }

    @Test
    public void thePickerStoresTheChosenEngineWhichThenSuggestsAndSearches() throws Exception {
        openPanel();
        panel.findViewById(R.id.searchProvider).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.searchProviderContainer).getVisibility());
        ViewGroup engines = panel.findViewById(R.id.searchProviderCollectionView);
        // The picker lists six engines; the child at index 3 is labelled Bing.
        assertEquals(6, engines.getChildCount());
        assertEquals("Bing", texts(engines.getChildAt(3)).get(0));

        engines.getChildAt(3).performClick();
        // The stored "search" setting is the tapped child's index, here 3.
        assertEquals(3, LauncherApplication.getInstance().getPageStore().getSetting("search").getValue());

        type("cat");
        ViewGroup chips = panel.findViewById(R.id.searchResultCollectionView);
        until(() -> texts(chips).contains("cat videos"));
        nextStarted();
        chips.getChildAt(texts(chips).indexOf("cat videos")).performClick();
        // With Bing chosen, the whole URL is checked, not just its ending.
        assertEquals("https://www.bing.com/search?q=cat+videos", nextStarted().getDataString());
        // Puts the engine back to index 0 so later tests see the default; this line runs only when
        // every assertion above passes.
        LauncherApplication.getInstance().getPageStore().getSetting("search").setValue(0);
    }

    @Test
    public void theHomeTabShowsPopularSearchesAndOfflineTheNoNetworkView() throws Exception {
        openPanel();
        ViewGroup chips = panel.findViewById(R.id.popularSearchWidgetContent);
        until(() -> chips.getChildCount() > 0);
        // The popular-search widget shows between one and six chips once loaded.
        assertTrue(chips.getChildCount() <= 6);
        nextStarted();
        String term = ((TextView) chips.getChildAt(0)).getText().toString();
        chips.getChildAt(0).performClick();
        assertTrue(nextStarted().getDataString().contains("q="));
        assertTrue(term.length() > 0);

        ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow connectivity manager report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The panel is closed and opened again so the home tab is built anew under the offline
        // state.
        launcher.onBackPressed();
        launcher.findViewById(R.id.search_bar).performClick();
        // Page 0 of the search pager is the home tab that holds the no-network view.
        ViewGroup home = (ViewGroup) ((ViewPager) panel.findViewById(R.id.searchViewPager)).getChildAt(0);
        until(() -> home.findViewById(R.id.noNetworkView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void hotTrendsFloatAsBubblesAndATapSearchesTheTerm() throws Exception {
        openPanel();
        ((TabLayout) panel.findViewById(R.id.searchNavigation)).getTabAt(1).select();
        BubbleGroupView bubbles = panel.findViewById(R.id.bubbleGroupView);
        until(() -> !bubbles.getEngine().getAnimators().isEmpty());
        // The first bubble's tag holds its search term; the tap point is its centre, e.g. x 100
        // and width 80 give 140.
        SceneNode bubble = bubbles.getEngine().getAnimators().get(0);
        String term = (String) bubble.getTag();
        float x = bubble.getX() + bubble.getWidth() / 2, y = bubble.getY() + bubble.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        nextStarted();
        bubbles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, form a tap on the bubble.
        bubbles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Stops the endless bubble animation before the final check.
        bubbles.stop();
        // The expected query is the term lowercased and URL-encoded as UTF-8, e.g. "Big Match"
        // gives "q=big+match".
        assertTrue(nextStarted().getDataString().endsWith("q=" + java.net.URLEncoder.encode(term.toLowerCase(), "UTF-8")));
    }

    @Test
    public void backToTheOpenPanelFromAnotherAppTheBubblesFloatAgain() throws Exception {
        openPanel();
        ((TabLayout) panel.findViewById(R.id.searchNavigation)).getTabAt(1).select();
        BubbleGroupView bubbles = panel.findViewById(R.id.bubbleGroupView);
        until(() -> !bubbles.getEngine().getAnimators().isEmpty());
        home.pause().stop();
        // Once the activity is stopped, every bubble's scale has dropped to 0.
        assertTrue(bubbles.getEngine().getAnimators().stream().allMatch(b -> b.getScale() == 0));
        home.restart().resume();
        // After restart and resume, at least one bubble grows back above scale 0.
        until(() -> bubbles.getEngine().getAnimators().stream().anyMatch(b -> b.getScale() > 0));
        bubbles.stop();
    }

    @Test
    public void theMicOnTheHomeBarStartsTheRecogniserWhoseTextFillsTheSearchOnReturn() throws Exception {
        StartLauncher.installApps("Camera", "Calendar", "Mail");
        home = StartLauncher.startHome();
        launcher = home.get();
        launcher.findViewById(R.id.start_now_button).performClick();
        // A fake recogniser activity answering ACTION_RECOGNIZE_SPEECH is registered, so the voice
        // button has an activity to start.
        ComponentName recogniser = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(recogniser);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(recogniser,
                new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));

        launcher.findViewById(R.id.search_bar_voice_button).performClick();
        // Holds both the intent and the request code of the start-for-result the voice button
        // made.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(Launcher.REQUEST_SPEECH, started.requestCode);
        // Pausing before the result and resuming after mirrors coming back from the recogniser's
        // screen; receiveResult hands "mail" back as the first recognised result.
        home.pause();
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("mail"))));
        home.resume();

        // This test skips openPanel, so the panel field is set here; the recognised text is
        // expected to open the panel with "mail" in the field and Mail among the apps.
        panel = launcher.findViewById(R.id.yoloSearchContainer);
        assertTrue(panel.isShown());
        ViewGroup apps = panel.findViewById(R.id.appResult);
        until(() -> texts(apps).contains("Mail"));
        assertEquals("mail", ((EditText) panel.findViewById(R.id.search)).getText().toString());
    }
}
