/*
 * Covers the first-run splash over the home screen. On a fresh install with two apps, the home is
 * a Yolo activity that shows the start-now button and hides the hotseat and search bar. Tapping
 * the button removes it, shows both bars and stores the first-run flag in the launcher
 * preferences. A second start of the home then shows no splash.
 */
package net.telrero.launcher.yolo;

import static net.telrero.launcher.StartLauncher.installApps;
import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;

import unnamed.LauncherApp;

/** The first-run splash over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstStartShowsTheSplashUntilStartNowAndNeverAgain() throws Exception {
        installApps("Mail", "Maps");
        Launcher home = startHome().get();

        assertTrue(home instanceof Yolo);
        View startNow = home.findViewById(R.id.start_now_button);
        assertTrue(startNow.isShown());
        assertFalse(home.getHotseat().isShown());
        assertFalse(home.getSearchBar().isShown());

        startNow.performClick();
        // The click's effects are posted to the main looper; idle runs them before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(home.findViewById(R.id.start_now_button));
        assertTrue(home.getHotseat().isShown());
        assertTrue(home.getSearchBar().isShown());
        assertTrue(home.getSharedPreferences(LauncherApp.getPreferencesName(), 0)
                .getBoolean("launcher.first_run_activity_displayed", false));

        // A new home instance reads the stored flag, which is why it shows no button.
        Launcher again = startHome().get();
        assertNull(again.findViewById(R.id.start_now_button));
        assertTrue(again.getSearchBar().isShown());
    }
}
