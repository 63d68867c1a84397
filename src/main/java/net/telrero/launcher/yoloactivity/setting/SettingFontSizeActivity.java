/*
 * Lets the user set the page text size with a seek bar and previews it live. loadData reads the
 * stored size and moves the bar to match it. Each user drag maps the bar position to a size,
 * writes it to the textsize preference, and redraws the sample text and percent label through
 * updateFontSize. The size range comes from a fresh SettingGroup, whose item height and width
 * serve as the minimum and maximum.
 */
package net.telrero.launcher.yoloactivity.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.Preference2;
import unnamed.SettingGroup;

public class SettingFontSizeActivity extends YoloBaseActivity {

    private SettingGroup fontSizeModel;

    public View mainLayout;

    private SeekBar progressBar;
    private TextView progressText;
    private TextView testText;
    private float defaultTextSize;

    @Override
    protected void initData(Bundle savedInstanceState) {
        fontSizeModel = new SettingGroup();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_font_size_activity;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mainLayout = findViewById(R.id.mainLayout);

        testText = (TextView) findViewById(R.id.textTest);

        progressText = (TextView) findViewById(R.id.progress);

        progressBar = (SeekBar) findViewById(R.id.progressView);
        // Captured before any resize, so the preview scales from the layout's own size;
        // getTextSize returns pixels, which matches COMPLEX_UNIT_PX below.
        defaultTextSize = testText.getTextSize();

        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips the change made by setProgress in loadData, so opening the screen does not
                // rewrite the stored size.
                if (!fromUser) {
                    return;
                }

                // With a minimum of 50 and a maximum of 200, progress 40 gives 50 + 150 * 40 / 100
                // = 110.
                int minFontSize = fontSizeModel.getItemHeight();
                int maxFontSize = fontSizeModel.getItemWidth();

                // map the 0-100 progress onto the font size range
                int value = minFontSize + (maxFontSize - minFontSize) * progress / 100;

                ((Preference2.IntPreference) LauncherApplication.getInstance().getPageStore().getSetting("textsize"))
                        .setValue(value);
                updateFontSize(value, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void loadData() {
        Preference2.IntPreference textProperty = (Preference2.IntPreference) LauncherApplication.getInstance().getPageStore().getSetting(
                "textsize");
        int textSize = (Integer) textProperty.getValue();
        // true moves the bar to match the stored size.
        updateFontSize(textSize, true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    private void updateFontSize(int size, boolean setProgressValue) {

        int minFontSize = fontSizeModel.getItemHeight();
        int maxFontSize = fontSizeModel.getItemWidth();
        // Inverse of the drag mapping, using integer division: size 110 in a 50 to 200 range gives
        // 60 * 100 / 150 = 40.
        int pValue = (size - minFontSize) * 100 / (maxFontSize - minFontSize);

        if (setProgressValue) {
            progressBar.setProgress(pValue);
        }

        progressText.setText(String.format("%1$d%%", size));
        // The size is a percent of the layout default: 100 keeps the default, and 150 makes the
        // text one and a half times as large.
        float textSize = defaultTextSize + defaultTextSize * (size - 100) / 100;
        testText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        testText.invalidate();
    }

}
