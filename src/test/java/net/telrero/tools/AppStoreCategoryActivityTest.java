/*
 * Robolectric test that opens the store category screen for the TOOLS category through its intent
 * action. It waits for the grid to fill from the local server, then checks the title, the apps in
 * order and that a tap opens the app's market page. The grid helpers come from MarketActivityTest.
 */
package net.telrero.tools;

import static net.telrero.tools.MarketActivityTest.cell;
import static net.telrero.tools.MarketActivityTest.names;
import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import localserver.LocalServerRule;

import net.telrero.launcher.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStoreCategoryActivityTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    @Test
    public void aCategoryShowsItsStoreAppsAndATapOpensTheStorePage() throws Exception {
        // The arg_cate_id extra chooses the category; TOOLS is shown under the title "Tools".
        Intent intent = new Intent("telrero.intent.action.APPSTORE").putExtra("arg_cate_id", "TOOLS");
        AppStoreCategoryActivity activity = Robolectric.buildActivity(AppStoreCategoryActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_apps);

        assertEquals("Tools", ((TextView) activity.findViewById(R.id.store_category_title)).getText().toString());
        // The apps load asynchronously; four cells mean the whole category is in.
        await(() -> names(grid).size() == 4);
        assertEquals(List.of("Quick Notes", "Translate All", "Calculator Pro", "File Manager"), names(grid));

        View files = cell(grid, "File Manager");
        // The grid's position for the cell is passed, so the click handler sees the same item the
        // cell shows.
        grid.performItemClick(files, grid.getPositionForView(files), 0);
        assertEquals("market://details?id=com.example.files", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
