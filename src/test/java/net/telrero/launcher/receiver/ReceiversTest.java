/*
 * Sends broadcasts to the app's receivers under Robolectric and checks their effects: a workspace
 * preload that fills the favorites table, a flag set on LauncherApp when the wallpaper changes, a
 * service started by the alarm, and the home activity started at boot. Each broadcast is delivered
 * by idling the main looper. The preload's rows may appear later, so its helper also polls the
 * table.
 */
package net.telrero.launcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import net.telrero.launcher.yolo.Yolo;
import net.telrero.launcher.service.GetSearchTrendingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LauncherApp;
import unnamed.LauncherSettings;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Lists every favorites row in insertion (_id) order as "label container/cellX,cellY#rank". It
     * reuses LauncherModelTest.label so widget rows print as kind and spans.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null, null, null,
                "_id")) {
            while (c.moveToNext()) {
                rows.add(LauncherModelTest.label(c) + " " + c.getLong(c.getColumnIndexOrThrow("container"))
                        + "/" + c.getInt(c.getColumnIndexOrThrow("cellX")) + "," + c.getInt(c.getColumnIndexOrThrow("cellY"))
                        + "#" + c.getInt(c.getColumnIndexOrThrow("rank")));
            }
        }
        return rows;
    }

    private void preload() throws InterruptedException {
        context.sendBroadcast(new Intent("net.telrero.launcher.action.PRELOAD_WORKSPACE")
                .putExtra("net.telrero.launcher.action.EXTRA_WORKSPACE_NAME", "default_workspace"));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 400 times at 5 ms for the first row; when the table already holds rows it
        // returns at once.
        for (int i = 0; i < 400 && rows().isEmpty(); i++) {
            Thread.sleep(5);
        }
    }

    @Test
    public void preloadFillsAnEmptyTableFromTheNamedWorkspaceXml() throws Exception {
        assertEquals(0, rows().size());
        preload();
        List<String> rows = rows();
        // The first four rows in _id order: a widget, an item in container -101, and two items on
        // page 0, the last being the Tools folder.
        assertEquals(14, rows.size());
        assertEquals(Arrays.asList("kind1 4x1 -100/0,0#0", "com.android.dialer.DialtactsActivity -101/0,0#0",
                "com.android.settings.Settings -100/0,1#0", "Tools -100/1,1#0"), rows.subList(0, 4));
        // The folder's _id is read back so its contents can be matched by container.
        long folderId;
        try (Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "title=?", new String[] { "Tools" }, null)) {
            c.moveToFirst();
            folderId = c.getLong(c.getColumnIndexOrThrow("_id"));
        }
        // Folder items all share cell 0,0 and are told apart by rank, here 0 and 1 for the first
        // two tiles.
        assertEquals(Arrays.asList("kind3 1x1 " + folderId + "/0,0#0", "kind4 1x1 " + folderId + "/0,0#1"), rows.subList(4, 6));
        // Ranks run up to 8 for the last folder item, and the final row is the second 4 by 1
        // widget at cellY 4.
        assertEquals(Arrays.asList("com.android.calculator2.Calculator " + folderId + "/0,0#7",
                "com.android.deskclock.DeskClock " + folderId + "/0,0#8", "kind2 4x1 -100/0,4#0"), rows.subList(11, 14));

        // A table that holds items is left as it is.
        preload();
        assertEquals(rows, rows());
    }

    @Test
    public void wallpaperChangeIsRecorded() {
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LauncherApp.getInstance().wallpaperChanged);
    }

    @Test
    public void alarmStartsTheTrendingSearchService() {
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(GetSearchTrendingService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bootStartsTheHomeActivityOncePerBoot() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the check holds whether
        // the intent names the class directly or reaches it through a filter.
        assertEquals(Yolo.class.getName(), context.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        // A second boot broadcast in the same process starts nothing, so the receiver keeps state
        // between deliveries.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
