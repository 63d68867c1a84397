/*
 * Checks start-up popups through PopupManager and PopupFactory. Type 0, the set-default-home
 * prompt, shows only while another home app is preferred, and its button opens the home settings.
 * Popups are queued, so one asked for while another is showing waits until that one is closed.
 * Type 6, the update check, is skipped by the queue for this build's channel, but run directly it
 * offers a newer build and starts an APK install after downloading.
 */
package unnamed;

import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

import localserver.LocalServerRule;
import net.telrero.launcher.R;
import net.telrero.launcher.yolodownloader.DownloadService;

/** The start-up popups the home activity asks PopupManager for (PopupFactory types 0 and 6). */
@RunWith(RobolectricTestRunner.class)
public class StartupPopupTest {
    /**
     * The local server that answers the update check and serves the download.
     */
    @ClassRule public static LocalServerRule server = new LocalServerRule();


    @Test
    public void setDefaultPromptShowsOnlyWhileAnotherHomeIsDefaultAndOpensTheHomeSettings() {
        // A plain FragmentActivity acts as the home activity the popups attach to.
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        PopupManager popups = new PopupManager(home, new PopupFactory());
        // With no other home app preferred, the set-default prompt is not shown and the call
        // returns false.
        assertFalse(popups.showPopupOfType(0));

        anotherHomeIsDefault(home);

        assertTrue(popups.showPopupOfType(0));
        // The prompt's set button starts the system home-settings page.
        ShadowDialog.getLatestDialog().findViewById(R.id.yolo_set_button).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(home.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * Registers another app's activity with a MAIN/HOME/DEFAULT filter in the shadow package
     * manager, then makes it the preferred activity for that filter, so the launcher is no longer
     * the default home.
     */
    private static void anotherHomeIsDefault(FragmentActivity home) {
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        pm.addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(other, filter);
        home.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {other}, other);
    }

    @Test
    public void aPopupClosedByBackShowsTheNextQueuedOneWhichThenHoldsTheQueue() {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        anotherHomeIsDefault(home);
        PopupManager popups = new PopupManager(home, new PopupFactory());
        assertTrue(popups.showPopupOfType(0));
        // the rating popup waits behind the set-default prompt
        assertFalse(popups.showPopupOfType(5));

        // Cancelling works like pressing back. The idle lets the dismiss handling run and show the
        // queued rating popup.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        // The rating popup is identified by its title text.
        assertEquals(home.getString(R.string.rating_title), ((TextView) rating.findViewById(R.id.title)).getText().toString());
        // the prompt asked for again waits behind the rating
        assertFalse(popups.showPopupOfType(0));
        // The same dialog is still the latest one, so the re-requested prompt did not show.
        assertSame(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckOffersTheNewerBuildAndDownloadsIt() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        Application app = home.getApplication();
        // The service is created by Robolectric and registered through the shadow application, so
        // binding to DownloadService connects to this recording instance.
        NotingDownloadService service = Robolectric.buildService(NotingDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        PopupManager popups = new PopupManager(home, new PopupFactory());
        // this build's channel takes its updates from the store: no update popup from the queue
        assertFalse(popups.showPopupOfType(6));

        // the check the popup action runs: version code 201607150 is above this build's 201605192
        new PopupFactory().create(popups, 6).getDialog();
        // Waits until the check has finished and the UpdatePopup is the most recent dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdatePopup);
        UpdatePopup popup = (UpdatePopup) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Version 2.2.0 is available. Download it now?",
                ((TextView) popup.findViewById(R.id.description)).getText().toString());

        // Accepting starts the download, and the install intent is captured the same way as in the
        // sponsored-campaign test.
        popup.findViewById(R.id.btnYes).performClick();
        Intent[] install = new Intent[1];
        await(() -> install[0] != null || (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed to the installer as a content URI from the app's file provider.
        assertEquals("content://net.telrero.launcher.fileprovider/downloads/yolo_launcher.apk", install[0].getDataString());
        // The URL itself is the failure message, so a wrong scheme shows the full address.
        assertTrue(service.url, service.url.startsWith("https://"));
    }

    /** The download service, noting the address that it is asked to download. */
    public static class NotingDownloadService extends DownloadService {
        /**
         * The last address passed to startDownload.
         */
        String url;

        @Override
        public void startDownload(String fileName, String url) {
            // Stored before delegating, so the real download still runs and the install can
            // follow.
            this.url = url;
            super.startDownload(fileName, url);
        }
    }
}
