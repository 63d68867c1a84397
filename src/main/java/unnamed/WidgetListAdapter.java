/*
 * Feeds a RecyclerView with one row per package from a WidgetsModel, and each row holds a
 * horizontal list of widget cells. Rows reuse their cells: binding adds cells when a package has
 * more widgets than the row holds, and hides the surplus when it has fewer. It then tags each cell
 * with a pending widget or shortcut item and fills it using a shared fallback preview. Recycling
 * clears every cell but keeps it in the row for reuse.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.telrero.launcher.BubbleTextView;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.LauncherAppWidgetProviderInfo;
import net.telrero.launcher.R;
import net.telrero.launcher.widget.WidgetCell;

/**
 * Adapter for displaying each row of widgets in the all widgets view.
 */
public class WidgetListAdapter extends RecyclerView.Adapter<WidgetRowViewHolder> {

    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private Launcher launcher;
    private WidgetsModel sectionedList;
    /**
     * Stays 0 on phones; initSidePadding sets 56dp on tablets, and it is applied as the row list's
     * start padding.
     */
    private int sidePadding = 0;
    /** Fetched lazily from {@link AppConfig} and shared by all cells. */
    private WidgetPreview fallbackPreview;

    public WidgetListAdapter(Context context, View.OnClickListener tapListener,
                             View.OnLongClickListener longTapListener, Launcher launcher) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = tapListener;
        this.longClickListener = longTapListener;
        this.launcher = launcher;
        // Needs launcher assigned first, since the padding is read from its resources and prefs.
        initSidePadding();
    }

    /**
     * Only stores the model; the row count and binding read it from this field.
     */
    public void setSectionedList(final WidgetsModel sectionedList) {
        this.sectionedList = sectionedList;
    }

    @Override
    public int getItemCount() {
        int sections = 0;
        if (sectionedList != null) {
            sections = sectionedList.getPackageCount();
        }
        // With no model set, the list shows no rows.
        return sections;
    }

    @Override
    public void onBindViewHolder(final WidgetRowViewHolder holder, final int section) {
        List<Object> widgets = sectionedList.getWidgetsFor(section);
        ViewGroup list = (ViewGroup) holder.getRowContainer().findViewById(R.id.widgets_cell_list);
        // Example: a row with 5 cells bound to a package with 3 widgets gives diff -2, so cells 3
        // and 4 are hidden; with 7 widgets, 2 new cells are added.
        int diff = widgets.size() - list.getChildCount();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                WidgetCell widget = (WidgetCell) inflater.inflate(R.layout.widget_cell, list, false);
                widget.setOnClickListener(clickListener);
                widget.setOnLongClickListener(longClickListener);
                ViewGroup.LayoutParams params = widget.getLayoutParams();
                // Cells are square, with both sides set to the cell's own cellSize.
                params.height = widget.cellSize;
                params.width = widget.cellSize;
                widget.setLayoutParams(params);
                list.addView(widget);
            }
        } else if (diff < 0) {
            for (int i = widgets.size();  i < list.getChildCount(); i++) {
                list.getChildAt(i).setVisibility(View.GONE);
            }
        }

        PackageWidgetItem item = sectionedList.getPackageItem(section);
        BubbleTextView packageNameView = (BubbleTextView) holder.getRowContainer()
                .findViewById(R.id.section);
        packageNameView.applyFromPackageItem(item);

        // All cell filling depends on the fallback preview; if AppConfig returns none, the cells
        // keep their earlier content and visibility.
        if (getFallbackPreview() != null) {
            for (int i = 0; i < widgets.size(); i++) {
                // Cell i matches widget i; this holds because, after the step above, the list has
                // at least as many children as widgets.
                WidgetCell widget = (WidgetCell) list.getChildAt(i);
                if (widgets.get(i) instanceof LauncherAppWidgetProviderInfo) {
                    LauncherAppWidgetProviderInfo widgetInfo =
                            (LauncherAppWidgetProviderInfo) widgets.get(i);
                    // The tag tells the click and long-click handlers which item the cell stands
                    // for: a PendingWidgetInfo for a widget provider or a PendingShortcutInfo for
                    // a shortcut activity.
                    widget.setTag(new PendingWidgetInfo(launcher, widgetInfo, null));
                    widget.applyFromAppWidgetProviderInfo(widgetInfo, fallbackPreview);
                } else if (widgets.get(i) instanceof ResolveInfo) {
                    ResolveInfo widgetInfo = (ResolveInfo) widgets.get(i);
                    widget.setTag(new PendingShortcutInfo(widgetInfo.activityInfo));
                    widget.applyFromResolveInfo(launcher.getPackageManager(), widgetInfo, fallbackPreview);
                }
                widget.ensurePreview();
                // Makes a cell visible again if an earlier bind with fewer widgets had hidden it.
                widget.setVisibility(View.VISIBLE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public WidgetRowViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        ViewGroup container =
                (ViewGroup) inflater.inflate(R.layout.widgets_list_row_view, parent, false);
        LinearLayout list = (LinearLayout) container.findViewById(R.id.widgets_cell_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The start padding follows layout direction on API 17 and up, and the end padding is
            // 1 pixel.
            list.setPaddingRelative(sidePadding, 0, 1, 0);
        } else {
            list.setPadding(sidePadding, 0, 1, 0);
        }
        return new WidgetRowViewHolder(container);
    }

    @Override
    public void onViewRecycled(final WidgetRowViewHolder holder) {
        ViewGroup list = (ViewGroup) holder.getRowContainer().findViewById(R.id.widgets_cell_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            WidgetCell widget = (WidgetCell) list.getChildAt(i);
            widget.clear();
        }
    }

    @Override
    public boolean onFailedToRecycleView(final WidgetRowViewHolder holder) {
        // Returning true lets RecyclerView reuse the row even when a view reports transient state.
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across model changes.
        return position;
    }

    private WidgetPreview getFallbackPreview() {
        if (fallbackPreview == null) {
            fallbackPreview = AppConfig.getInstance().getWidgetPreview();
        }
        return fallbackPreview;
    }

    private void initSidePadding() {
        Resources r = launcher.getResources();
        LauncherPrefs prefs = launcher.getLauncherPrefs();
        if (prefs.isLargeTablet || prefs.isTablet) {
            sidePadding = ViewUtils.dpToPx(56f, r.getDisplayMetrics());
        }
    }
}
