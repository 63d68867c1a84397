/*
 * Hosts the theme screen. On first creation it adds a theme list fragment, built with "yolo" and
 * tagged "main_fm", into the theme_list container. On recreation it skips this because the
 * fragment manager restores the existing fragment. The click handlers go back or open
 * MyThemeActivity.
 */
package net.telrero.launcher.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.telrero.launcher.R;

import unnamed.ThemeListFragment;

public class ThemeManagerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_manager);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.theme_list, ThemeListFragment.newInstance("yolo"), "main_fm").commit();
        }
    }

    public void onClickBack(View content) {
        onBackPressed();
    }

    public void onClickMine(View content) {
        startActivity(new Intent(this, MyThemeActivity.class));
    }
}
