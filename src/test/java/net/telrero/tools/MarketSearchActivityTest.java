/*
 * Robolectric tests of the store search screen, each started with the query in the arg_query
 * extra. They cover the result grid and its tap, the no-result view, suggestions while typing, the
 * category drawer and new searches. Each test first resets the RequestManager singleton through
 * reflection, and waits for the first query's results before typing a new one.
 */
package net.telrero.tools;

import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import localserver.LocalServerRule;

import net.telrero.launcher.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class MarketSearchActivityTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    @Before
    public void newQueue() throws Exception {
        // Clears the static singleton, so no request queue is carried over from an earlier test.
        Field instance = RequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }


    private static MarketSearchActivity search(String query) {
        Intent intent = new Intent().putExtra("arg_query", query);
        // setup() takes the activity through create, start and resume, so the first search can
        // start at once.
        return Robolectric.buildActivity(MarketSearchActivity.class, intent).setup().get();
    }

    @Test
    public void theGridShowsTheStoreAppsFoundAndATapOpensTheStorePage() throws Exception {
        MarketSearchActivity activity = search("notes");
        GridView grid = activity.findViewById(R.id.gv_apps);

        // the footer's row shows from the start; the first cell is an app once the results are in
        await(() -> grid.getChildCount() > 1 && grid.getChildAt(0).findViewById(R.id.store_app_name) != null);
        View cell = grid.getChildAt(0);
        assertEquals("Quick Notes", ((TextView) cell.findViewById(R.id.store_app_name)).getText().toString());
        assertEquals("Install", ((TextView) cell.findViewById(R.id.store_app_state)).getText().toString());

        // Position 0 is the first app, Quick Notes.
        grid.performItemClick(cell, 0, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.notes", store.getDataString());
    }

    @Test
    public void aSearchWithoutAppsShowsTheNoResultView() throws Exception {
        MarketSearchActivity activity = search("zzzz");

        // "zzzz" finds no app, so the no-result view turns visible.
        await(() -> activity.findViewById(R.id.v_noresult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void typingSuggestsStoreAppsAndTheDrawerOpensACategory() throws Exception {
        MarketSearchActivity activity = search("notes");
        SearchView searchView = activity.findViewById(R.id.market_actionbar_searchview);

        // Waits for the first search's single result, so its answer cannot land after the new
        // text.
        await(() -> activity.apps.size() == 1);
        // Submit is false, so only the text changes and the suggestions update.
        searchView.setQuery("weath", false);

        await(() -> searchView.getSuggestionsAdapter().getCount() > 0
                && "Weather Now".equals(((Cursor) searchView.getSuggestionsAdapter().getItem(0)).getString(2)));

        ListView categories = activity.findViewById(R.id.navList);
        // Position 0 of the drawer list is the GAME category, opened through the APPSTORE action.
        categories.performItemClick(null, 0, 0);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals("telrero.intent.action.APPSTORE", category.getAction());
        assertEquals("GAME", category.getStringExtra("arg_cate_id"));
    }

    @Test
    public void eachNewSearchGetsAllItsMatches() throws Exception {
        MarketSearchActivity activity = search("notes");
        SearchView searchView = activity.findViewById(R.id.market_actionbar_searchview);
        await(() -> activity.apps.size() == 1);
        searchView.setQuery("play", false);
        // The search button starts the search for the typed text, which finds two apps.
        activity.findViewById(R.id.market_actionbar_search).performClick();
        await(() -> activity.apps.size() == 2);
        // Submit is true, so the query is searched at once and finds eight apps.
        searchView.setQuery("the", true);
        await(() -> activity.apps.size() == 8);
    }
}
