package net.telrero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.SceneNode;

@RunWith(RobolectricTestRunner.class)
public class SearchPanelTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    private Launcher launcher;
    private YoloSearchContainer panel;

    /** The panel as the home layout holds it, over the launcher's pages. */
    private void openPanel() throws Exception {
        StartLauncher.installApps("Camera", "Calendar", "Mail");
        launcher = StartLauncher.startHome().get();
        panel = (YoloSearchContainer) launcher.getLayoutInflater().inflate(R.layout.search_container, null);
        launcher.addContentView(panel, new ViewGroup.LayoutParams(1080, 1920));
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 1920);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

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
        field.requestFocus();
        field.setText(text);
        return field;
    }

    private Intent nextStarted() {
        ShadowActivity shadow = shadowOf(launcher);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void typingShowsAppsStartingWithTheTextAndWebSuggestionsAndTapsLaunchOrSearch() throws Exception {
        openPanel();
        type("ca");
        ViewGroup apps = panel.findViewById(R.id.appResult);
        ViewGroup chips = panel.findViewById(R.id.searchResultCollectionView);
        await(() -> texts(apps).size() == 2 && texts(chips).contains("camera app"));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.searchResultFrame).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.searchViewPager).getVisibility());
        assertTrue(texts(apps).contains("Camera") && texts(apps).contains("Calendar"));

        nextStarted();
        apps.getChildAt(texts(apps).indexOf("Camera")).performClick();
        assertEquals(new ComponentName("com.example.camera", "com.example.camera.MainActivity"), nextStarted().getComponent());

        chips.getChildAt(texts(chips).indexOf("camera app")).performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().startsWith("https://www.google.com/search?")
                && web.getDataString().endsWith("q=camera+app"));
    }

    @Test
    public void thePickerStoresTheChosenEngineWhichThenSuggestsAndSearches() throws Exception {
        openPanel();
        panel.findViewById(R.id.searchProvider).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.searchProviderContainer).getVisibility());
        ViewGroup engines = panel.findViewById(R.id.searchProviderCollectionView);
        assertEquals(6, engines.getChildCount());
        assertEquals("Bing", texts(engines.getChildAt(3)).get(0));

        engines.getChildAt(3).performClick();
        assertEquals(3, LauncherApplication.getInstance().getPageStore().getSetting("search").getValue());

        type("cat");
        ViewGroup chips = panel.findViewById(R.id.searchResultCollectionView);
        await(() -> texts(chips).contains("cat videos"));
        nextStarted();
        chips.getChildAt(texts(chips).indexOf("cat videos")).performClick();
        assertEquals("https://www.bing.com/search?q=cat+videos", nextStarted().getDataString());
        LauncherApplication.getInstance().getPageStore().getSetting("search").setValue(0);
    }

    @Test
    public void theHomeTabShowsPopularSearchesAndOfflineTheNoNetworkView() throws Exception {
        openPanel();
        panel.setSearchActive(false);
        ViewGroup chips = panel.findViewById(R.id.popularSearchWidgetContent);
        await(() -> chips.getChildCount() > 0);
        assertTrue(chips.getChildCount() <= 6);
        nextStarted();
        String term = ((TextView) chips.getChildAt(0)).getText().toString();
        chips.getChildAt(0).performClick();
        assertTrue(nextStarted().getDataString().contains("q="));
        assertTrue(term.length() > 0);

        ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        panel.setSearchActive(true);
        panel.setSearchActive(false);
        ViewGroup home = (ViewGroup) ((ViewPager) panel.findViewById(R.id.searchViewPager)).getChildAt(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.noNetworkView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void hotTrendsFloatAsBubblesAndATapSearchesTheTerm() throws Exception {
        openPanel();
        panel.setSearchActive(false);
        BubbleGroupView bubbles = panel.findViewById(R.id.bubbleGroupView);
        // the bubbles animate without end (frames timed by the wall clock): run one task at a time
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && bubbles.getEngine().getAnimators().isEmpty()) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(1);
        }
        SceneNode bubble = bubbles.getEngine().getAnimators().get(0);
        String term = (String) bubble.getTag();
        float x = bubble.getX() + bubble.getWidth() / 2, y = bubble.getY() + bubble.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        nextStarted();
        bubbles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bubbles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        bubbles.stop();
        assertTrue(nextStarted().getDataString().endsWith("q=" + java.net.URLEncoder.encode(term.toLowerCase(), "UTF-8")));
    }

    @Test
    public void theMicStartsTheRecogniserWhoseTextFillsTheSearch() throws Exception {
        openPanel();
        ComponentName recogniser = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(recogniser);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(recogniser,
                new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));

        panel.findViewById(R.id.actionVoiceSearch).performClick();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(Launcher.REQUEST_SPEECH, started.requestCode);

        panel.setQuery("mail");
        ViewGroup apps = panel.findViewById(R.id.appResult);
        await(() -> texts(apps).contains("Mail"));
        assertEquals("mail", ((EditText) panel.findViewById(R.id.search)).getText().toString());
    }
}
