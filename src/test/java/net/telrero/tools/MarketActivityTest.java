/*
 * Robolectric tests of the store screen: its tabs' app grids, banner dots, taps on apps and
 * categories, and paging. newQueue resets the RequestManager singleton and grants READ_PHONE_STATE
 * before each test. names and cell read the grid's child views, so they only see rows the grid has
 * laid out, and they are shared with other store tests. Paging is driven through reflection:
 * loadMoreAndWait calls the grid's own scroll listener with the idle state, and waitForLoad polls
 * the activity's private loading flag.
 */
package net.telrero.tools;

import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;

import net.telrero.launcher.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    @Before
    public void newQueue() throws Exception {
        // Clears the static instance through reflection, so each test starts without a
        // RequestManager kept from an earlier test.
        Field instance = RequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Skips children without a store_app_name view, such as a footer row, and covers only the
     * grid's current child views, not every adapter item.
     */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.store_app_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    static View cell(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.store_app_name);
            if (text != null && text.getText().toString().equals(name)) return grid.getChildAt(i);
        }
        // Fails with the names that are present, which shows what the grid held at the time.
        throw new AssertionError(name + " not in " + names(grid));
    }

    @Test
    public void theStoreShowsEachTabsAppsUnderItsBannersAndOpensTheirPages() throws Exception {
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_apps);
        LinearLayout dots = activity.findViewById(R.id.indicator);

        // Five apps and five banner dots mean both the list and the banners of the first tab have
        // loaded.
        await(() -> names(grid).size() == 5 && dots.getChildCount() == 5);
        assertEquals(List.of("Quick Notes", "Weather Now", "City Racer", "Happy Farm", "Wallpapers HD"), names(grid));

        View racer = cell(grid, "City Racer");
        grid.performItemClick(racer, grid.getPositionForView(racer), 0);
        assertEquals("market://details?id=com.example.racer", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.games_view).performClick();
        // the tab loads as many apps as the one before held
        await(() -> names(grid).equals(List.of("City Racer", "Block Puzzle", "Chess Master", "Word Hunt", "Happy Farm"))
                && dots.getChildCount() == 2);

        ListView categories = activity.findViewById(R.id.navList);
        // Position 2 of the drawer list is the TOOLS category; the view argument is null, and id 2
        // is passed along.
        categories.performItemClick(null, 2, 2);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppStoreCategoryActivity.class.getName(),
                activity.getPackageManager().resolveActivity(category, 0).activityInfo.name);
        assertEquals("TOOLS", category.getStringExtra("arg_cate_id"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aTabChosenWhileAnotherTabsAppsLoadShowsOnlyItsOwnApps() throws Exception {
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_apps);
        await(() -> names(grid).size() == 5);

        activity.findViewById(R.id.games_view).performClick();
        // Personalize is chosen before the games load can finish; the grid must end with only
        // personalize apps.
        activity.findViewById(R.id.personalize_view).performClick();
        List<String> personalize = List.of("Round Icons", "Wallpapers HD", "Dark Theme", "Font Style", "Ringtones", "Clock Widget");
        await(() -> names(grid).equals(personalize));

        activity.findViewById(R.id.games_view).performClick();
        List<String> games = List.of("City Racer", "Block Puzzle", "Chess Master", "Word Hunt", "Happy Farm", "Soccer Stars");
        await(() -> names(grid).equals(games));
    }

    private static void loadMoreAndWait(MarketActivity activity, GridView grid) throws Exception {
        // The grid's private mOnScrollListener field holds the listener the activity set, read
        // here through reflection.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(grid)).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForLoad(activity);
    }

    private static void waitForLoad(MarketActivity activity) throws Exception {
        Field loading = MarketActivity.class.getDeclaredField("loading");
        loading.setAccessible(true);
        // Polls until the activity's loading flag is false; the checked IllegalAccessException is
        // wrapped because the lambda may not throw it.
        await(() -> {
            try {
                return !loading.getBoolean(activity);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aTabShownFromItsCacheLoadsMoreAfterItsOwnApps() throws Exception {
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_apps);
        // Counts adapter items rather than child views, so rows outside the screen count too.
        await(() -> activity.appsAdapter.getCount() == 5);

        activity.findViewById(R.id.apps_view).performClick();
        waitForLoad(activity);
        // One more page brings the apps tab from five to eight apps.
        loadMoreAndWait(activity, grid);
        assertEquals(8, activity.appsAdapter.getCount());

        activity.findViewById(R.id.featured_view).performClick();
        waitForLoad(activity);
        activity.findViewById(R.id.apps_view).performClick();
        // Back from featured, the tab shows its cached eight apps.
        assertEquals(8, activity.appsAdapter.getCount());

        // all eight apps are there: the next page starts after them and brings none twice
        loadMoreAndWait(activity, grid);
        assertEquals(8, activity.appsAdapter.getCount());
        // Index 7 is the eighth and last app, so File Manager is still at the end after the extra
        // load.
        assertEquals("File Manager", activity.appsAdapter.getItem(7).name);
    }
}
