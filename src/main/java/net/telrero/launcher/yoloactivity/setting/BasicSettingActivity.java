/*
 * Shows the basic settings list and opens pickers or sub-screens when rows are tapped. Rows are
 * bound to page-store settings. A URL_BOX tap opens a SelectorPanel over rootView, and the picked
 * index comes back through onSelectionChanged, which writes the text and preference and refreshes
 * the matching row. The text-size row opens SettingFontSizeActivity instead.
 */
package net.telrero.launcher.yoloactivity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.Preference2;
import unnamed.SelectorPanel;
import unnamed.SettingGroup;
import unnamed.SettingItem;
import unnamed.TextSettingItem;

public class BasicSettingActivity extends YoloSettingActivity implements SelectorPanel.Listener {

    private String[] urlContents;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loaded before super.initData builds the rows, so the URL options are ready before any
        // click reaches findUrlIndex.
        urlContents = getResources().getStringArray(R.array.url_content_array);
        super.initData(savedInstanceState);
        // The panel is only created here; showUrlSelector attaches it to rootView later.
        selectorPanel = new SelectorPanel(this, this);
    }

    @Override
    protected SettingItem[] createSettingItems() {
        Preference2.IntPreference textProperty = (Preference2.IntPreference) LauncherApplication.getInstance().getPageStore().getSetting(
                "textsize");
        int textSize = (Integer) textProperty.getValue();

        // The text-size row shows the stored value as a percent, so a value of 120 reads 120%.
        return new SettingItem[]{
                new SettingItem(SettingGroup.SettingType.JAVASCRIPT, -1, R.string.java,
                        LauncherApplication.getInstance().getPageStore().getSetting("java")),
                new SettingItem(SettingGroup.SettingType.OPEN_LINK, -1, R.string.allow_new_window, LauncherApplication.getInstance().getPageStore().getSetting("newwindows")),
                new TextSettingItem(SettingGroup.SettingType.TEXT_SIZE_SCALE, -1, R.string.font_size, String.format("%1$d%%", textSize), textProperty),
        };
    }

    @Override
    public void onSettingClick(SettingGroup.SettingType type, SettingItem item) {
        switch (type) {
            case URL_BOX:
                showUrlSelector(Arrays.asList(urlContents), findUrlIndex(urlContents, item), item);
                break;
            case TEXT_SIZE_SCALE:
                startActivity(new Intent(this, SettingFontSizeActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) rootView).removeView(selectorPanel);
    }

    private SelectorPanel selectorPanel;

    /**
     * Matches the item's current text against the URL options. For text equal to urlContents[2] it
     * returns 2, and it returns -1 when nothing matches.
     */
    private int findUrlIndex(String[] urlContents, SettingItem item) {
        for (int i = 0, count = urlContents.length; i < count; i++) {
            if (urlContents[i].equals(((TextSettingItem) item).getText())) {
                return i;
            }
        }
        return -1;
    }


    private void showUrlSelector(List<String> contents, int selectedIndex, SettingItem item) {
        // An index of -1 means the current text is not among the options, so no panel is shown.
        if (selectedIndex != -1) {
            selectorPanel.getDataSelectorView().setModel(item);
            selectorPanel.getDataSelectorView().setItems(contents, selectedIndex);
            selectorPanel.requestLayout();
            selectorPanel.show((ViewGroup) rootView);
        }
    }

    @Override
    public void onSelectionChanged(int position, SettingItem item) {
        if (position == -1) {

        } else {
            if (item.getType() == SettingGroup.SettingType.URL_BOX) {
                ((TextSettingItem) item).setText(urlContents[position]);
                // The preference stores the option's index, not its text.
                item.getPreference().setValue(position);

            }
            // Redraws the rows that match this item so the new text appears.
            settingGroupView.refreshMatchingItems(item);
        }
    }
}
