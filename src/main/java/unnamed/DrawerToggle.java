/*
 * Opens or closes the start-side drawer on toggle. It shows the action bar's home-as-up button
 * exactly when drawerIndicatorEnabled is true. setup and handleConfigurationChange both just run
 * syncState, so a change to the public flag shows only after one of them, or syncState itself, is
 * called.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

/**
 * Opens and closes the store's category drawer, and shows the action bar's home button as its
 * indicator while drawerIndicatorEnabled.
 */
public class DrawerToggle extends DrawerLayout.SimpleDrawerListener {

    public boolean drawerIndicatorEnabled = true;
    private final Activity activity;
    private final DrawerLayout drawerLayout;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    public void setup() {
        syncState();
    }

    public void syncState() {
        ActionBar actionBar = activity.getActionBar();
        // An activity with no action bar gets no indicator, and no error is raised.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(drawerIndicatorEnabled);
    }

    public void handleConfigurationChange() {
        syncState();
    }

    public void toggle() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
