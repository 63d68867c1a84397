/*
 * Robolectric tests, with native graphics, of the category pane that a folder on the home pages
 * opens. The first test checks that the pane lists exactly the folder's two apps in order, draws
 * white pixels in its navigation strip and starts a tapped app. The second drops a third app into
 * the folder, reorders by long-press drag and removes one through the delete target, each time
 * comparing the grid's visual order with the ranks stored in the favorites table.
 */
package net.telrero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.telrero.launcher.yoloview.yolocategory.CategoryView;

import unnamed.BaseEvent;
import unnamed.FolderInfo;
import unnamed.LauncherApp;
import unnamed.LauncherSettings;

/**
 * A tap on a folder of the pages opens the category pane on that folder's apps; a tap on one starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CategoryPaneTest {

    @Test
    public void folderTapOpensItsPageAndAnAppTapStartsIt() throws Exception {
        Launcher launcher = FolderIconTest.homeWithFolder();
        // Cell (3, 2) of screen 0 holds the folder that FolderIconTest.homeWithFolder sets up.
        View folderIcon = launcher.getWorkspace().getScreenWithId(0).getChildAt(3, 2);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();

        folderIcon.performClick();
        FolderIconTest.layout(launcher);

        View pane = launcher.findViewById(R.id.categoryContainer);
        assertEquals(View.VISIBLE, pane.getVisibility());
        // The folder's page is found by the FolderInfo set as its view tag.
        CategoryView page = (CategoryView) pane.findViewWithTag(folder);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycleView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        List<String> inFolder = new ArrayList<>();
        for (BaseEvent item : folder.contents) {
            inFolder.add(item.title.toString());
        }
        assertEquals(2, shown.size());
        assertEquals(inFolder, shown);
        // the pane draws, its navigation strip with the folder's name in white
        View navigation = pane.findViewById(R.id.cateNavigation);
        Bitmap strip = Bitmap.createBitmap(navigation.getWidth(), navigation.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the strip's bitmap is inspected; drawing the full pane at 1080 by 1920 just has to
        // finish without an exception.
        pane.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        navigation.draw(new Canvas(strip));
        int white = 0;
        for (int x = 0; x < strip.getWidth(); x++) {
            for (int y = 0; y < strip.getHeight(); y++) {
                white += strip.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        // Counting any exactly white pixel keeps the check independent of font and text position;
        // a single one is enough.
        assertTrue(white > 0);

        View first = grid.getChildAt(0);
        first.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(((BaseEvent) first.getTag()).intent.getComponent(), started.getComponent());
    }

    /** Presses the view until its long press lifts it, moves it onto the other where that shows and lets go; the animations run out. */
    private static void pressAndDrop(Launcher launcher, View v, View onto) {
        int[] from = FolderIconTest.centre(launcher, v);
        long t = SystemClock.uptimeMillis();
        launcher.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // 600 ms of simulated main-looper time lets the long-press timeout fire, so the drag has
        // begun before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TileDragTest.frames();
        int[] to = FolderIconTest.centre(launcher, onto);
        // Once the drag has started, the move and the release go to the drag layer rather than the
        // decor view, at the target's centre measured after the lift.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, to[0], to[1], 0));
        TileDragTest.frames();
        // The model stores changes on a worker thread; flushing it and then idling the main looper
        // lets both the database and the views settle before the asserts.
        LauncherApp.getInstance().model.flushWorkerThread();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the grid in the order it shows them, and the stored ranks of the folder. */
    private static String shownAndStored(Launcher launcher, RecyclerView grid, FolderInfo folder) {
        grid.requestLayout();
        FolderIconTest.layout(launcher);
        TreeMap<Integer, String> shown = new TreeMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            // top * 10000 + left orders children by row and then by column while left stays under
            // 10000 px, so the TreeMap yields the reading order whatever the child order.
            shown.put(v.getTop() * 10000 + v.getLeft(), ((TextView) v).getText().toString());
        }
        List<String> stored = new ArrayList<>();
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] {"title", "rank"}, "container = ?", new String[] {String.valueOf(folder.id)}, "rank")) {
            while (c.moveToNext()) {
                stored.add(c.getString(0) + "#" + c.getInt(1));
            }
        }
        return shown.values() + " " + stored;
    }

    @Test
    public void aReorderShowsAndStoresDistinctRanksAndRemoveTakesAnItemOffThePage() throws Exception {
        Launcher launcher = FolderIconTest.homeWithFolder();
        launcher.findViewById(R.id.start_now_button).performClick();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        View folderIcon = page.getChildAt(3, 2);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        // a third app dropped into the folder goes last
        FolderIconTest.dragTo(launcher, page.getChildAt(3, 1), FolderIconTest.centre(launcher, folderIcon));
        folderIcon.performClick();
        FolderIconTest.layout(launcher);
        RecyclerView grid = launcher.findViewById(R.id.categoryContainer).findViewWithTag(folder).findViewById(R.id.recycleView);
        // The dropped third app takes rank 2, after the two already in the folder.
        assertEquals("[Music, Notes, Phone] [Music#0, Notes#1, Phone#2]", shownAndStored(launcher, grid, folder));

        // Dropping Music onto Notes swaps them, and the stored ranks are rewritten to stay 0, 1, 2
        // with no duplicates.
        pressAndDrop(launcher, grid.getChildAt(0), grid.getChildAt(1));
        assertEquals("[Notes, Music, Phone] [Notes#0, Music#1, Phone#2]", shownAndStored(launcher, grid, folder));

        // Removing the last item leaves the others' ranks unchanged at 0 and 1.
        pressAndDrop(launcher, grid.getChildAt(2), launcher.findViewById(R.id.delete_target_text));
        assertEquals("[Notes, Music] [Notes#0, Music#1]", shownAndStored(launcher, grid, folder));
    }
}
