/*
 * Checks the sponsored-app flow on the home screen. SponsoredManager requests campaigns from the
 * local server and reports them through a callback. A campaign toast built from one entry shows
 * the app name, slides the campaign into place, and opens the entry's tracking page when its
 * button is clicked. The last two tests check that apps already installed are never offered, and
 * that a second request served from cache offers the same set.
 */
package unnamed;

import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServerRule;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.StartLauncher;
import net.telrero.launcher.yoloview.MessageToastWithCampaign;

/** Sponsored entries from the ad stand-in, shown in the campaign toast; its button follows the tracking link. */
@RunWith(RobolectricTestRunner.class)
public class SponsoredCampaignTest {
    /**
     * The local server that provides the campaigns and tracking pages for the launcher.
     */
    @ClassRule public static LocalServerRule server = new LocalServerRule();


    /**
     * Logs onStatus and onSponsoredEntry calls in order. all stays null until the complete list
     * arrives, which is the signal the tests wait on.
     */
    private static class Recorder implements SponsoredManager.SponsoredCallback {
        final List<String> events = new ArrayList<>();
        List<SponsoredManager.SponsoredEntry> all;

        @Override public void onStatus(int status) { events.add("status " + status); }
        @Override public void onSponsoredEntry(SponsoredManager.SponsoredEntry entry) {
            events.add("entry " + entry.getType() + " " + entry.getSponsored().getPackageName());
        }
        @Override public void onSponsoredEntries(List<SponsoredManager.SponsoredEntry> entries) { all = entries; }
    }

    @Test
    public void toastShowsASponsoredEntryAndItsButtonOpensTheTrackedPage() throws Exception {
        Launcher launcher = StartLauncher.startHome().get();
        SponsoredManager ads = launcher.getCategoryController();
        Recorder recorder = new Recorder();
        ads.requestSponsored(recorder);
        await(() -> recorder.all != null);
        assertFalse(recorder.all.isEmpty());

        // randomEntry picks one of the entries loaded by the request above.
        SponsoredManager.SponsoredEntry entry = ads.randomEntry();
        Dialog toast = new MessageToastWithCampaign.Builder(launcher).setMessage("Done").setCampaign2(entry).build();
        toast.show();
        assertEquals(entry.getSponsored().getName(), ((TextView) toast.findViewById(R.id.appName)).getText().toString());
        // after the message, the campaign slides in and ends in its place below it, inside the toast
        View campaign = (View) toast.findViewById(R.id.imgView).getParent();
        // Waits for the animation to end, when the block is visible and fully opaque, before
        // checking its final offset.
        await(() -> campaign.getVisibility() == View.VISIBLE && campaign.getAlpha() == 1f);
        assertEquals(0f, campaign.getTranslationY(), 0f);

        toast.findViewById(R.id.btn).performClick();
        Application app = launcher.getApplication();
        Intent[] opened = new Intent[1];
        // The array lets the lambda keep the captured intent. The leading null check stops a later
        // poll from overwriting a found intent with null.
        await(() -> opened[0] != null || (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The opened page ends with the entry's package name, so each entry leads to its own
        // tracking page.
        assertTrue(opened[0].getDataString().endsWith("/page/sponsored-" + entry.getSponsored().getPackageName()));
    }

    @Test
    public void everyRequestOffersEachAppNotInstalledOnce() throws Exception {
        StartLauncher.installApps("Notes");
        Launcher launcher = StartLauncher.startHome().get();
        // the first request fetches the campaigns, the second distributes them from the cache
        for (int request = 0; request < 2; request++) {
            Recorder recorder = new Recorder();
            launcher.getCategoryController().requestSponsored(recorder);
            await(() -> recorder.all != null);
            List<String> offered = new ArrayList<>();
            for (SponsoredManager.SponsoredEntry entry : recorder.all) {
                offered.add(entry.getSponsored().getPackageName());
            }
            // Sorted because the order of the entries is not part of what is checked.
            Collections.sort(offered);
            assertEquals(List.of("com.example.farm", "com.example.racer"), offered);
        }
    }

    @Test
    public void installedAppsAreNotOfferedAndALoneEntryReportsNoSecondCard() throws Exception {
        // With Racer and Notes installed, only Farm remains to offer.
        StartLauncher.installApps("Racer", "Notes");
        Launcher launcher = StartLauncher.startHome().get();
        Recorder recorder = new Recorder();
        launcher.getCategoryController().requestSponsored(recorder);
        await(() -> recorder.all != null);
        // the highlighted entry (small card), then status 0: no secondary entry for the big card
        assertEquals(List.of("entry 1 com.example.farm", "status 0"), recorder.events);
        // randomEntry still returns an entry when just one is loaded.
        assertNotNull(launcher.getCategoryController().randomEntry());
    }
}
