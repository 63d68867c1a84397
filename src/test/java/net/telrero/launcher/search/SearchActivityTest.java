/*
 * Exercises the search screen under Robolectric. Three fake apps are installed, text is typed into
 * searchInput, and the tests check the local result rows, the suggestion rows, the activities
 * started on a tap, and the URL loaded into the WebView page of the ViewPager. await from
 * StartLauncher waits for results that do not appear at once, and a LocalServerRule is held for
 * the whole class. The settings round trip is driven by hand: the intent the search screen starts
 * builds SearchSettingsActivity, and that activity's result is fed back with receiveResult.
 */
package net.telrero.launcher.search;

import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServerRule;

import net.telrero.launcher.R;
import net.telrero.launcher.StartLauncher;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PrefsHelper;
import unnamed.SearchResultsProvider;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    @Before
    public void setUp() throws Exception {
        // SearchResultsProvider keeps a static instance; clearing it makes each test build its
        // results from the apps installed here.
        Field instance = SearchResultsProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StartLauncher.installApps("Netflix", "Camera", "Notes");
        // The contact-dialog don't-ask-again preference is stored as true before any activity is
        // built.
        PrefsHelper.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefe_dialog_contact_dont_ask_again", true).commit();
    }


    /**
     * Reads each child as a TextView, so the result lists must hold only text rows.
     */
    private static List<String> texts(ViewGroup rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * Returns the last URL loaded by the first WebView among the pager's child pages, or null when
     * none is attached.
     */
    private static String webUrl(SearchActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.vp_app_types);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof WebView) return shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl();
        }
        return null;
    }

    @Test
    public void typingShowsMatchingAppsAndWebSuggestionsAndATapOnOneSearchesTheWeb() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_app_types);
        ViewGroup local = activity.findViewById(R.id.localResults);
        ViewGroup suggestions = activity.findViewById(R.id.suggestions);

        activity.searchInput.setText("net");

        // Waits until both lists are filled, with the local list holding only the one matching
        // app.
        await(() -> texts(local).equals(Arrays.asList("Netflix")) && suggestions.getChildCount() > 0);
        // The single suggestion text is what a tap on it searches for, as the URL check below
        // shows.
        assertEquals(Arrays.asList("netflix"), texts(suggestions));

        // A tap on a local row launches the matched app, identified by its package.
        local.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.netflix", started.getComponent().getPackageName());

        suggestions.getChildAt(0).performClick();
        // Tapping a suggestion moves the pager to page 2 and loads a URL whose query is the
        // suggestion text.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(webUrl(activity), webUrl(activity).endsWith("q=netflix"));
    }

    @Test
    public void theSearchActionOpensTheWebResults() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "weather");
        // An ACTION_SEARCH intent with a QUERY extra goes straight to the web page, with the query
        // placed in the input field.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_app_types)).getCurrentItem());
        assertEquals("weather", activity.searchInput.getText().toString());
        assertTrue(webUrl(activity).endsWith("q=weather"));
    }

    @Test
    public void theMicAsksForSpeechAndTheAnswerIsSearchedWithTheChosenEngine() {
        // Engine 3 is stored before the activity starts, so the first search already uses it.
        PrefsHelper.putInt(RuntimeEnvironment.getApplication(), "SearchEngine", 3);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // Setting and then clearing the text leaves the input empty after an edit; in that state
        // the search button is expected to start speech recognition.
        activity.searchInput.setText("x");
        activity.searchInput.setText("");
        activity.findViewById(R.id.search_button).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());

        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("cheap flights")));
        // The recognizer's reply is delivered as the result of that request, and its text becomes
        // the query.
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, answer);

        assertEquals("cheap flights", activity.searchInput.getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_app_types)).getCurrentItem());
        // With engine 3 the answer is shown on page 1, not page 2, and the space is encoded as
        // %20.
        assertEquals("https://www.bing.com/search?q=cheap%20flights", webUrl(activity));
    }

    /** The contacts, as the phone's contacts provider answers. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the query arguments and returns one fixed contact. MatrixCursor rejects a row
         * whose length differs from the column count, so callers must ask for exactly two columns,
         * holding 7L and the name in that order.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {7L, "Anna Bell"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void contactsAllowedInTheSettingsShowOnReturn() throws Exception {
        // Registers the fake provider under the contacts authority, so queries to contacts reach
        // it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup local = activity.findViewById(R.id.localResults);

        activity.findViewById(R.id.btn_settings_search).performClick();
        // The settings screen is started for a result, and its intent is reused to build
        // SearchSettingsActivity as if the system had launched it.
        Intent settingsIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SearchSettingsActivity settings = Robolectric.buildActivity(SearchSettingsActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.c_sp_local_contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back finishes the settings screen with a result intent, which is handed to the
        // search screen as the reply to its request.
        settings.onBackPressed();
        shadowOf(activity).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        activity.searchInput.setText("bel");
        // The fake provider returns its row for any query, so the contact appears once contacts
        // are enabled and the text changes.
        await(() -> texts(local).contains("Anna Bell"));
    }
}
