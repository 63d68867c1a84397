/*
 * Drives a Robolectric home at 1080 by 1920 pixels to test folder icons on the first page: how a
 * folder draws, the ring shown while an app hovers over it, and how dropping an app on a folder or
 * on another app changes the views and the favorites rows. homeWithFolder builds the start state
 * most tests share by writing a Games folder and two moved apps to the database, reloading and
 * laying out. The other helpers lay out the window, find a view's centre in drag-layer coordinates
 * and simulate a drag. Tests read cells by (x, y) on page 0, draw views into bitmaps to check
 * pixel alpha, and flush the model's worker thread before they query the content provider.
 */
package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.awaitBinding;
import static net.telrero.launcher.StartLauncher.installApps;
import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.telrero.launcher.receiver.LauncherModel;
import net.telrero.launcher.yoloview.YoloFolderIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FolderInfo;
import unnamed.ItemInfo;
import unnamed.LauncherApp;
import unnamed.LauncherSettings;

/**
 * A folder on a page shows its title and a preview of its items; an app dropped on it goes in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FolderIconTest {

    /**
     * Puts the folder at cell (3, 2), where the tests look for it, and moves the apps at (0, 1)
     * and (2, 1) into it. This leaves (3, 1) on the page for the drag tests and gives the folder
     * two items. The flush, the forced reload and the wait for binding must run in this order for
     * the page to show the folder; layout comes last so its views have sizes.
     */
    static Launcher homeWithFolder() throws Exception {
        installApps("Phone", "Mail", "Camera", "Maps", "Music", "Clock", "Notes");
        Launcher launcher = startHome().get();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        FolderInfo folder = new FolderInfo();
        folder.title = "Games";
        // on the first free cell of the page: row 0 holds the weather, row 1 three apps and Tools
        LauncherModel.addOrMoveItemInDatabase(launcher, folder, -100, 0, 3, 2);
        // x = 0 takes cell (0, 1) with rank 0 and x = 1 takes (2, 1) with rank 1, skipping (1, 1),
        // which HomeTilesTest opens as the Tools folder.
        for (int x = 0; x < 2; x++) {
            ItemInfo item = (ItemInfo) page.getChildAt(2 * x, 1).getTag();
            item.rank = x;
            LauncherModel.addOrMoveItemInDatabase(launcher, item, folder.id, 0, -1, -1);
        }
        LauncherApp.getInstance().model.flushWorkerThread();
        launcher.forceReload();
        awaitBinding();
        layout(launcher);
        return launcher;
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920 pixels, which is 360 by 640
     * dp at the xxhdpi factor of 3 in the qualifiers, so widths, positions and drawing work on
     * real sizes. Call it again after anything that adds views, as the tests do after opening a
     * category page.
     */
    static void layout(Launcher launcher) {
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the view's centre in drag-layer coordinates, the space dragTo's touch events use; a
     * view at (300, 600) in the layer, 270 by 300 in size, gives (435, 750).
     */
    static int[] centre(Launcher launcher, View v) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInLayer(v, loc);
        return new int[] {loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    /**
     * Long-presses the view and drags it to the point of the drag layer, then lets go.
     */
    static void dragTo(Launcher launcher, View v, int[] to) {
        // The long click starts the drag, so the layer then gets only a move and an up at the same
        // point, with no down event.
        v.performLongClick();
        long t = SystemClock.uptimeMillis();
        DragLayer layer = launcher.getDragLayer();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    /**
     * Takes the top byte of the ARGB pixel, its alpha from 0 to 255; the unsigned shift keeps it
     * non-negative, so 0x80FFFFFF gives 128. The float coordinates are truncated to a pixel.
     */
    private static int alpha(Bitmap b, float x, float y) {
        return b.getPixel((int) x, (int) y) >>> 24;
    }

    @Test
    public void aFolderOnThePageShowsItsTitleAndAPreviewOfItsItems() throws Exception {
        Launcher launcher = homeWithFolder();

        View icon = launcher.getWorkspace().getScreenWithId(0).getChildAt(3, 2);
        assertTrue(icon instanceof YoloFolderIconView);
        assertEquals("Games", ((TextView) icon.findViewById(R.id.folder_icon_name)).getText().toString());
        assertEquals("Folder: Games", icon.getContentDescription());

        Bitmap b = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        // INVISIBLE keeps the layout unchanged, so the bitmap then holds only the preview items
        // and any opaque pixel comes from one of them.
        icon.findViewById(R.id.preview_background).setVisibility(View.INVISIBLE);
        icon.findViewById(R.id.folder_icon_name).setVisibility(View.INVISIBLE);
        icon.draw(new Canvas(b));
        float size = launcher.getLauncherPrefs().folderIconSize;
        // Sample rows for the upper and lower preview places, below the top padding: with a
        // folderIconSize of 200, top is 70 and bottom is 185 pixels past the padding.
        float top = icon.getPaddingTop() + 0.125f * size + 0.225f * size;
        float bottom = icon.getPaddingTop() + 0.7f * size + 0.225f * size;
        // two items: the two upper places of the preview, the lower ones stay empty
        assertNotEquals(0, alpha(b, icon.getWidth() / 4f, top));
        assertNotEquals(0, alpha(b, icon.getWidth() * 3 / 4f, top));
        assertEquals(0, alpha(b, icon.getWidth() / 4f, bottom));
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void anAppHeldOverAFolderShowsTheRingUntilItMovesOn() throws Exception {
        Launcher launcher = homeWithFolder();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        View icon = page.getChildAt(3, 2);
        int[] over = centre(launcher, icon);
        float size = launcher.getLauncherPrefs().folderIconSize;
        // down right of the folder's round background, inside the ring, clear of the previews
        float ringX = icon.getLeft() + icon.getWidth() / 2f + 0.4f * size;
        float ringY = icon.getTop() + icon.getPaddingTop() + size / 2 + 0.4f * size;
        assertEquals(0, alpha(draw(page), ringX, ringY));

        // Long-pressing the app at (3, 1) starts the drag and the move holds it over the folder;
        // 200 ms of main-looper time let the ring appear before the page is drawn again.
        page.getChildAt(3, 1).performLongClick();
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, over[0], over[1], 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNotEquals(0, alpha(draw(page), ringX, ringY));

        // Moving to x 10 on the same row takes the app off the folder; no up is sent, so the ring
        // must vanish while the drag is still open.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 10, over[1], 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0, alpha(draw(page), ringX, ringY));
    }

    @Test
    public void anAppDroppedOnAFolderGoesIntoItAndLeavesThePage() throws Exception {
        Launcher launcher = homeWithFolder();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        YoloFolderIconView icon = (YoloFolderIconView) page.getChildAt(3, 2);
        View phone = page.getChildAt(3, 1);
        ItemInfo item = (ItemInfo) phone.getTag();

        dragTo(launcher, phone, centre(launcher, icon));
        // The flush lets the worker thread finish the database write before the query reads it.
        LauncherApp.getInstance().model.flushWorkerThread();

        assertNull(page.getChildAt(3, 1));
        // The folder held items ranked 0 and 1, so the dropped app makes three and is stored under
        // the folder's id with rank 2.
        assertEquals(3, icon.folderInfo.contents.size());
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] {"container", "rank"}, "_id = ?", new String[] {String.valueOf(item.id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(icon.folderInfo.id, c.getLong(0));
            assertEquals(2, c.getInt(1));
        }
    }

    @Test
    public void anAppDroppedOnAnotherAppMakesAFolderOfBothWithItsCategoryPage() throws Exception {
        // Starts from the plain first-run page, not homeWithFolder, so Notes is still at (2, 1)
        // and Phone at (3, 1).
        installApps("Phone", "Mail", "Camera", "Maps", "Music", "Clock", "Notes");
        Launcher launcher = startHome().get();
        layout(launcher);
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        View notes = page.getChildAt(2, 1);
        View phone = page.getChildAt(3, 1);

        dragTo(launcher, phone, centre(launcher, notes));
        LauncherApp.getInstance().model.flushWorkerThread();

        assertNull(page.getChildAt(3, 1));
        // The folder takes the target's cell (2, 1) and lists the app dropped on first, then the
        // dragged app; the rows sorted by rank must show the same order.
        FolderInfo folder = ((YoloFolderIconView) page.getChildAt(2, 1)).folderInfo;
        assertEquals(Arrays.asList(notes.getTag(), phone.getTag()), folder.contents);
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] {"title"}, "container = ?", new String[] {String.valueOf(folder.id)}, "rank")) {
            assertTrue(c.moveToNext());
            assertEquals("Notes", c.getString(0));
            assertTrue(c.moveToNext());
            assertEquals("Phone", c.getString(0));
        }
        // The tap opens the folder's category page, found by the folder's info as its tag; laying
        // out again lets the RecyclerView create its two item views.
        page.getChildAt(2, 1).performClick();
        layout(launcher);
        assertEquals(2, ((RecyclerView) launcher.findViewById(R.id.categoryContainer).findViewWithTag(folder)
                .findViewById(R.id.recycleView)).getChildCount());
    }

    @Test
    public void anAppHeldOverAFolderUntilItOpensIsDroppedIntoIt() throws Exception {
        Launcher launcher = homeWithFolder();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        YoloFolderIconView icon = (YoloFolderIconView) page.getChildAt(3, 2);
        View phone = page.getChildAt(3, 1);
        int[] over = centre(launcher, icon);

        phone.performLongClick();
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, over[0], over[1], 0));
        // Holding over the folder for 900 ms of main-looper time must open category mode while the
        // drag goes on; the new views are laid out before the drop.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertTrue(launcher.isCategoryMode());
        layout(launcher);
        // The up at (540, 960), the centre of the 1080 by 1920 window, lands on the open category
        // page; the assertions expect the app to join that folder and leave the page.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 540, 960, 0));
        LauncherApp.getInstance().model.flushWorkerThread();

        assertNull(page.getChildAt(3, 1));
        assertEquals(3, icon.folderInfo.contents.size());
        // Counted through the adapter, so the result does not depend on how many item views the
        // RecyclerView has laid out.
        assertEquals(3, ((RecyclerView) launcher.findViewById(R.id.categoryContainer).findViewWithTag(icon.folderInfo)
                .findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }
}
