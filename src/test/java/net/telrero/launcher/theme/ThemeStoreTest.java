/*
 * Checks the theme screens. ThemeManagerActivity fills its list from a catalogue loaded while a
 * LocalServerRule is held for the class, opens a store link for a tapped theme, and opens
 * MyThemeActivity from the theme_mine button. MyThemeActivity lists the rows stored through
 * ThemeProvider.
 */
package net.telrero.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import localserver.LocalServerRule;
import net.telrero.launcher.R;
import net.telrero.launcher.io.ThemeProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    @Test
    public void catalogueListsThemesAndOpensTheStore() throws Exception {
        ThemeManagerActivity activity = Robolectric.buildActivity(ThemeManagerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.theme_list_view);
        // The adapter is set only once loading completes, so the loop pumps the main looper for up
        // to 10 seconds of uptime.
        long end = SystemClock.uptimeMillis() + 10000;
        while (list.getAdapter() == null && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Dark Theme", ((TextView) row.findViewById(R.id.theme_name)).getText().toString());
        // The detail line joins a name, a middle dot and the item's install count, which is read
        // from the adapter rather than fixed.
        assertEquals(((TextView) row.findViewById(R.id.theme_detail)).getText().toString(),
                "example · " + ((YoloThemeInfo) list.getAdapter().getItem(2)).installs + " installs");

        list.performItemClick(row, 2, 2);
        assertEquals("market://details?id=com.example.themes", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.theme_mine).performClick();
        assertEquals(MyThemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myThemesListsTheStoredThemes() {
        ContentValues values = new ContentValues();
        values.put("name", "Dark Theme");
        // One row holding only a name is enough for the list to show it.
        RuntimeEnvironment.getApplication().getContentResolver().insert(ThemeProvider.contentUri, values);

        MyThemeActivity activity = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
        assertEquals(1, activity.getListAdapter().getCount());
        View row = activity.getListAdapter().getView(0, null, activity.getListView());
        assertEquals("Dark Theme", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }
}
