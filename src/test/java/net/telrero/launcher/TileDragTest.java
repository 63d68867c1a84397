/*
 * Tests a DragRecycleView hosted in a DragLayer inside the live home screen, without the
 * launcher's own tile widgets. showTiles saves two events as database rows, shows them through a
 * small adapter in an 800x800 layer, and lays it out. drag starts a drag on a tile and replays
 * down, move and a final action at chosen points, then runs frames and lays out again. The
 * adapter's item list shows the new order, and cell reads the positions stored in the favorites
 * provider.
 */
package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.bribeza.ui.dragrecycleview.DragLayer;
import net.bribeza.ui.dragrecycleview.DragRecycleView;
import net.telrero.launcher.receiver.LauncherModel;
import net.telrero.launcher.yolowidget.YoloSingleWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.ActivityResultEvent;
import unnamed.BaseEvent;
import unnamed.DragItem;
import unnamed.LauncherApp;
import unnamed.LauncherSettings;

/**
 * Home tiles in a reorderable list: dragging one over another swaps them and stores the new
 * positions; dragging one out of the list deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TileDragTest {

    /**
     * A bare single widget with a fixed background and title, just enough for the list to bind and
     * draw each event.
     */
    static class Tile extends YoloSingleWidget {
        Tile(Launcher launcher) {
            super(launcher);
        }

        @Override
        protected int getHolderResourceId() {
            return R.drawable.search_bar_bg;
        }

        @Override
        protected String getTitle() {
            return "tile";
        }
    }

    /**
     * Adapter over its own copy of the events; the order of items is the list order the tests
     * assert.
     */
    static class Tiles extends DragRecycleView.DragRecycleViewAdapter {
        final List<BaseEvent> items;
        final Launcher launcher;

        Tiles(Launcher launcher, BaseEvent... items) {
            this.launcher = launcher;
            this.items = new ArrayList<>(Arrays.asList(items));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Tile tile = new Tile(launcher);
            tile.setLayoutParams(new RecyclerView.LayoutParams(200, 200));
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((Tile) holder.itemView).bindItem((ActivityResultEvent) items.get(position), null, false);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object tag) {
            // Uses equals-based indexOf, so it returns -1 for a tag not in the list.
            return items.indexOf(tag);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Removes first, then inserts at the target index, e.g. [Weather, Boost] moved 0 to 1
            // gives [Boost] and then [Boost, Weather].
            items.add(toPosition, items.remove(fromPosition));
        }

        @Override
        public void removeItem(int position) {
            items.remove(position);
        }
    }

    private Launcher launcher;
    private DragLayer layer;
    private DragRecycleView list;
    private Tiles tiles;
    private ActivityResultEvent weather;
    private ActivityResultEvent boost;

    private void showTiles() throws Exception {
        launcher = startHome().get();
        // Two rows on row 0 at cellX 0 and 1, which the swap test later expects to trade places.
        weather = tile("Weather", 0);
        boost = tile("Boost", 1);
        // Waits for the model's worker thread to finish queued work before the list and the
        // position checks use the rows.
        LauncherApp.getInstance().model.flushWorkerThread();

        layer = new DragLayer(launcher, null);
        list = new DragRecycleView(launcher, null);
        // Four columns across 800 px give 200 px cells, so tile 0 spans x 0 to 200 and tile 1
        // spans x 200 to 400.
        list.setLayoutManager(new GridLayoutManager(launcher, 4));
        list.setDragLayer(layer);
        tiles = new Tiles(launcher, weather, boost);
        list.setAdapter(tiles);
        layer.addView(list, new FrameLayout.LayoutParams(800, 800));
        ((ViewGroup) launcher.launcherView).addView(layer, new FrameLayout.LayoutParams(800, 800));
        layout();
    }

    private ActivityResultEvent tile(String title, int cellX) {
        ActivityResultEvent item = ActivityResultEvent.create(1, null, 0, 0, 0, 0, 0, 0);
        item.title = title;
        LauncherModel.addOrMoveItemInDatabase(launcher, item, -100, 0, cellX, 0);
        return item;
    }

    private void layout() {
        // Forces an exact 800x800 measure and layout so children have positions the drag
        // coordinates can refer to.
        layer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 800, 800);
    }

    private void drag(View tile, float toX, float toY, int lastAction) {
        // startDrag must come before the touches, so the layer treats the following events as a
        // drag of this tile.
        layer.startDrag(new DragItem(), tile);
        // Starts at the centre of a 200 px tile, e.g. left 0 and top 0 give (100, 100).
        float x = tile.getLeft() + 100;
        float y = tile.getTop() + 100;
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        // The last action decides the outcome: ACTION_UP drops the tile and ACTION_CANCEL abandons
        // the gesture.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, lastAction, toX, toY, 0));
        // Runs the animations out and lays out again so children match the adapter's new contents.
        frames();
        layout();
    }

    /**
     * The scheduler posts its next frame at once and times its animations by the wall clock, so
     * frames run one at a time until the animations are over.
     */
    static void frames() {
        // The 3 s wall-clock cap ends the loop even if tasks keep coming.
        long end = System.currentTimeMillis() + 3000;
        while (!shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            // The shadow clock moves 20 ms before each task, so each frame sees time pass.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private String cell(String title) {
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] {"cellX", "cellY"}, "title = ?", new String[] {title}, null)) {
            // Gives "cellX,cellY" of the first row with that title, or "none" when no row matches;
            // try-with-resources closes the cursor.
            return c.moveToFirst() ? c.getInt(0) + "," + c.getInt(1) : "none";
        }
    }

    @Test
    public void aTileDraggedOverAnotherSwapsWithItAndBothPositionsAreStored() throws Exception {
        showTiles();
        View first = list.getChildAt(0);

        // From the first tile's centre (100, 100) to (300, 100), the middle of the second cell.
        drag(first, 300, 100, MotionEvent.ACTION_UP);

        assertEquals(Arrays.asList(boost, weather), tiles.items);
        assertEquals("0,0", cell("Boost"));
        assertEquals("1,0", cell("Weather"));
        // The dragged view is visible again after the drop.
        assertEquals(View.VISIBLE, first.getVisibility());
    }

    @Test
    public void aTileDroppedOutsideTheListIsDeletedButNotWhenTheGestureIsCancelled() throws Exception {
        showTiles();
        // The list shrinks to 200 px tall, so y 700 lies inside the layer but outside the list.
        list.setLayoutParams(new FrameLayout.LayoutParams(800, 200));
        layout();

        // A cancelled drag out of the list leaves both items in place.
        drag(list.getChildAt(1), 300, 700, MotionEvent.ACTION_CANCEL);
        assertEquals(Arrays.asList(weather, boost), tiles.items);

        drag(list.getChildAt(1), 300, 700, MotionEvent.ACTION_UP);

        assertEquals(Arrays.asList((BaseEvent) weather), tiles.items);
        assertEquals(1, list.getChildCount());
        // Reference equality: the one child left is bound to the same Weather event object.
        assertTrue(list.getChildAt(0).getTag() == weather);
    }
}
