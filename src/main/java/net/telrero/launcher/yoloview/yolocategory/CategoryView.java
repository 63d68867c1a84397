/*
 * Shows one folder's items as a grid in a drag-aware recycler view, together with a campaign
 * widget. The constructor takes cell size from the launcher's prefs, inflation wires the children
 * and the grid's column count, and setDatas sorts the folder's items by position, binds an adapter
 * whose long press starts a drag, and gives the widget the folder's campaign. refresh uses the
 * adapter that setDatas creates, so it must come after setDatas.
 */
package net.telrero.launcher.yoloview.yolocategory;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.yolowidget.ApkCampaignWidget;

import unnamed.LauncherApp;
import unnamed.BaseEvent;
import unnamed.CampaignHelper;
import unnamed.CategoryItemAdapter;
import unnamed.FolderInfo;
import unnamed.GridConfig;
import unnamed.ItemInfo;
import unnamed.LauncherPrefs;

public class CategoryView extends RelativeLayout {
    private DragSourceRecyclerView recycleView;
    private CategoryItemAdapter adapter;
    private ArrayList<BaseEvent> items;
    private PositionComparator comparator = new PositionComparator();
    private ApkCampaignWidget apkCampaignWidget;
    /**
     * Cell size from the launcher prefs, handed to the campaign widget once inflation finishes.
     */
    int cellWidth;
    int cellHeight;

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a Launcher, or this cast throws.
        LauncherPrefs prefs = ((Launcher) getContext()).getLauncherPrefs();
        cellWidth = prefs.cellWidth;
        cellHeight = prefs.cellHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recycleView = (DragSourceRecyclerView) findViewById(R.id.recycleView);
        apkCampaignWidget = (ApkCampaignWidget) findViewById(R.id.apkCampaignWidgetContainer);
        apkCampaignWidget.setCellDimension(cellWidth, cellHeight);
        initLayoutManager();
        items = new ArrayList<>();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Mirrors the tag onto the grid, whose drag code reads its own tag as the folder; before
        // inflation recycleView is still null here.
        recycleView.setTag(tag);
    }

    private void initLayoutManager() {
        GridConfig gridConfig = LauncherApp.getInstance().deviceProfile.gridConfig;
        GridLayoutManager manager = new GridLayoutManager(getContext(), gridConfig.numColumns);
        recycleView.setLayoutManager(manager);
        recycleView.setHasFixedSize(true);
    }

    /**
     * Lets the category pages share one pool of item views.
     */
    public void setRecycleViewPool(RecyclerView.RecycledViewPool poolViews) {
        recycleView.setRecycledViewPool(poolViews);
    }

    public void setDatas(FolderInfo folderInfo) {
        // Keeps the folder's own list and sorts it in place, so folderInfo.contents is reordered as
        // well.
        items = folderInfo.contents;
        sortItems();
        adapter = new CategoryItemAdapter(getContext(), recycleView, items, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The drag starts only in touch mode, and the pressed view is hidden while it
                // runs; returning false reports the long click as not consumed.
                if (v.isInTouchMode()) {
                    ((Launcher) getContext()).startDrag(v, (ItemInfo) v.getTag(), recycleView);
                    adapter.printDatas();
                    v.setVisibility(INVISIBLE);
                }
                return false;
            }
        });

        recycleView.setAdapter(adapter);
        apkCampaignWidget.setCampaign(CampaignHelper.fromFolder(folderInfo));
    }

    private void sortItems() {
        Collections.sort(items, comparator);
    }

    public void refresh() {
        adapter.printDatas();
        adapter.notifyDataSetChanged();
    }

    public void updateCampaign() {
        apkCampaignWidget.perform();
    }

    /**
     * Sorts by ascending position with ties equal; Collections.sort is stable, so ties keep their
     * list order. Example: positions 3, 1, 2 become 1, 2, 3. Every element must be an ItemInfo or
     * the cast throws.
     */
    public static class PositionComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((ItemInfo) lhs, (ItemInfo) rhs);
        }

        public int compareItems(ItemInfo o1, ItemInfo o2) {

            if (o1.position > o2.position) {
                return 1;
            }
            if (o1.position < o2.position) {
                return -1;
            }
            return 0;
        }
    }
}
