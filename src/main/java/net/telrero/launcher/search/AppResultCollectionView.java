/*
 * Shows app search results as a grid of icon-and-label views. Each row holds at most as many items
 * as the launcher grid has columns. loadItems supplies an empty list, so the grid stays empty
 * until results are pushed in through setItems. A view handed back by the base class is rebound
 * rather than inflated again.
 */
package net.telrero.launcher.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.BubbleTextView;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.uicomponent.CollectionView;

import unnamed.LauncherApp;
import unnamed.AppInfo;

public class AppResultCollectionView extends CollectionView<AppInfo> {

    public AppResultCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The row length is read from the device profile's grid configuration once, at
        // construction.
        int columns = LauncherApp.getInstance().deviceProfile.gridConfig.numColumns;
        setMaxItemInRow(columns);
    }

    @Override
    protected View createItemView(AppInfo item, View view, ViewGroup parent) {
        BubbleTextView bubbleTextView = null;
        if (view == null) {
            bubbleTextView = (BubbleTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_app_result, parent, false);
            // The listener is attached only when the view is inflated, and a reused view keeps the
            // one it already has. The cast requires the parent's context to be the Launcher
            // activity.
            bubbleTextView.setOnClickListener((Launcher) parent.getContext());
        } else {
            bubbleTextView = (BubbleTextView) view;
        }
        // Every call rebinds, whether the view is new or reused, so a recycled view never shows a
        // stale app.
        bubbleTextView.applyFromItem(item.getEvent(), LauncherApp.getInstance().iconCache);
        return bubbleTextView;
    }

    @Override
    protected List<AppInfo> loadItems(Context context) {
        return new ArrayList<>();
    }
}
