/*
 * Robolectric tests of dragging home-screen items. home installs seven apps, starts the launcher
 * and returns the Phone icon at (3, 1) of screen 0; lift long-presses a view to start a drag;
 * dropAt sends the move and the release to the drag layer; and row reads the item's container,
 * screen and cell back from the favorites table. The tests cover the remove, info and uninstall
 * targets, the launcher's own entry, folders, moves to empty cells, repeated drags, letting go in
 * place, and a wide widget keeping its span across restarts.
 */
package net.telrero.launcher;

import static net.telrero.launcher.FolderIconTest.centre;
import static net.telrero.launcher.FolderIconTest.layout;
import static net.telrero.launcher.StartLauncher.installApps;
import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import net.telrero.launcher.yolowidget.YoloWeatherWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ItemInfo;
import unnamed.LauncherApp;
import unnamed.LauncherSettings;

/**
 * Dragging an item of the pages: the drop-target bar takes the search bar's place, a drop on a
 * target does what it says, a drop on the page moves the item there; all of it is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DropTargetBarTest {
    private Launcher launcher;
    private CellLayout page;

    private View home() throws Exception {
        installApps("Phone", "Mail", "Camera", "Maps", "Music", "Clock", "Notes");
        launcher = startHome().get();
        // The page must be laid out before getChildAt and centre give usable positions.
        layout(launcher);
        page = launcher.getWorkspace().getScreenWithId(0);
        // Music, the Tools folder, Notes, Phone under the weather
        return page.getChildAt(3, 1);
    }

    private void lift(View v) {
        assertTrue(v.performLongClick());
        // Laying out again after the lift lets the now-shown drop-target bar report real positions
        // to centre.
        layout(launcher);
    }

    private void dropAt(int[] to) {
        long t = SystemClock.uptimeMillis();
        DragLayer layer = launcher.getDragLayer();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, to[0], to[1], 0));
        // The drop is written on the model's worker thread; flushing it lets row see the result.
        LauncherApp.getInstance().model.flushWorkerThread();
    }

    private String row(ItemInfo item) {
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] {"container", "screen", "cellX", "cellY"}, "_id = ?",
                new String[] {String.valueOf(item.id)}, null)) {
            // Formatted as container/screen/cellX,cellY, for example "-100/0/2,3" as asserted for
            // a moved item; "none" once the row has been deleted.
            return c.moveToFirst() ? c.getLong(0) + "/" + c.getLong(1) + "/" + c.getInt(2) + "," + c.getInt(3) : "none";
        }
    }

    @Test
    public void anItemDroppedOnRemoveLeavesThePageAndTheDatabase() throws Exception {
        View phone = home();
        ItemInfo item = (ItemInfo) phone.getTag();

        lift(phone);
        // While dragging, the drop-target bar takes the search bar's place, and the two swap back
        // after the drop.
        assertTrue(launcher.findViewById(R.id.drop_target_bar).isShown());
        assertFalse(launcher.getSearchBar().isShown());
        dropAt(centre(launcher, launcher.findViewById(R.id.delete_target_text)));

        assertNull(page.getChildAt(3, 1));
        assertEquals("none", row(item));
        assertFalse(launcher.findViewById(R.id.drop_target_bar).isShown());
        assertTrue(launcher.getSearchBar().isShown());
        // it stays removed after a restart
        assertFalse(LauncherTest.workspaceTitles(startHome().get()).contains("Phone"));
    }

    @Test
    public void infoAndUninstallOpenTheSystemPagesOfTheApp() throws Exception {
        View phone = home();

        lift(phone);
        dropAt(centre(launcher, launcher.findViewById(R.id.info_target_text)));
        Intent info = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.phone", info.getDataString());

        lift(phone);
        dropAt(centre(launcher, launcher.findViewById(R.id.uninstall_target_text)));
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.phone", uninstall.getDataString());
        // Info and uninstall only start a system activity; the icon stays in its cell.
        assertSame(phone, page.getChildAt(3, 1));
    }

    @Test
    public void theLauncherItselfCannotBeUninstalled() throws Exception {
        home();
        // Cell (2, 0) of the hotseat holds the launcher's own entry, labelled Launcher.
        View self = launcher.getHotseat().getLayout().getChildAt(2, 0);
        assertEquals("Launcher", ((android.widget.TextView) self).getText().toString());

        lift(self);

        assertTrue(launcher.findViewById(R.id.delete_target_text).isShown());
        // For that entry only remove is offered; the uninstall target stays hidden.
        assertFalse(launcher.findViewById(R.id.uninstall_target_text).isShown());
    }

    @Test
    public void aFolderDroppedOnRemoveGoesWithItsItems() throws Exception {
        launcher = FolderIconTest.homeWithFolder();
        page = launcher.getWorkspace().getScreenWithId(0);
        FolderIcon folder = (FolderIcon) page.getChildAt(3, 2);
        ItemInfo inside = folder.folderInfo.contents.get(0);

        lift(folder);
        dropAt(centre(launcher, launcher.findViewById(R.id.delete_target_text)));

        assertNull(page.getChildAt(3, 2));
        assertEquals("none", row(folder.folderInfo));
        // Removing the folder deletes its items' rows as well, not only the folder's own.
        assertEquals("none", row(inside));
    }

    @Test
    public void anItemDroppedOnAnEmptyCellMovesThereAndStaysAfterAReload() throws Exception {
        View phone = home();
        ItemInfo item = (ItemInfo) phone.getTag();
        View below = page.getChildAt(2, 1);
        int[] target = centre(launcher, below);
        // Two cell heights below the centre of (2, 1) lies the empty cell (2, 3).
        target[1] += 2 * below.getHeight();

        lift(phone);
        dropAt(target);

        assertSame(phone, page.getChildAt(2, 3));
        assertNull(page.getChildAt(3, 1));
        assertEquals("-100/0/2,3", row(item));
        // forceReload rebinds from storage, and awaitBinding waits until the pages are bound again
        // before they are read.
        launcher.forceReload();
        StartLauncher.awaitBinding();
        assertEquals("Phone", ((android.widget.TextView) launcher.getWorkspace().getScreenWithId(0)
                .getChildAt(2, 3)).getText().toString());
    }

    @Test
    public void everyDragShowsTheTargetsWhereTheyTakeADrop() throws Exception {
        View phone = home();
        View info = launcher.findViewById(R.id.info_target_text);

        // Two drags in a row check that the bar is set up afresh for the second one.
        for (int drag = 0; drag < 2; drag++) {
            lift(phone);
            TileDragTest.frames();
            // After each lift the info target must sit unshifted at translationY 0, so a drop at
            // its centre lands on it.
            assertEquals(0f, info.getTranslationY(), 0f);
            dropAt(centre(launcher, info));
            TileDragTest.frames();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    shadowOf(launcher).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void aLongPressLetGoInPlaceEndsTheDrag() throws Exception {
        View phone = home();
        launcher.findViewById(R.id.start_now_button).performClick();
        layout(launcher);
        int[] at = centre(launcher, phone);
        long t = SystemClock.uptimeMillis();
        DragLayer layer = launcher.getDragLayer();

        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Idling one second on the main looper lets the long press start a drag with no move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.getDragController().isDragging());
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, at[0], at[1], 0));

        assertFalse(launcher.getDragController().isDragging());
        // Letting go at the start point ends the drag and leaves the icon visible in its own cell.
        assertSame(phone, page.getChildAt(3, 1));
        assertTrue(phone.isShown());
        assertTrue(launcher.getSearchBar().isShown());
    }

    @Test
    public void aWideTileLetGoWhereItStandsKeepsItsPlaceAndSpanAfterARestart() throws Exception {
        home();
        // The weather widget's top-left cell is (0, 0).
        View weather = page.getChildAt(0, 0);

        lift(weather);
        dropAt(centre(launcher, weather));

        assertSame(weather, page.getChildAt(0, 0));
        // A wide tile spans several cells, so the same view is returned for (0,0) and (3,0), and
        // this still holds after a restart.
        assertSame(weather, page.getChildAt(3, 0));
        CellLayout again = startHome().get().getWorkspace().getScreenWithId(0);
        assertTrue(again.getChildAt(0, 0) instanceof YoloWeatherWidget);
        assertSame(again.getChildAt(0, 0), again.getChildAt(3, 0));
    }
}
