/*
 * Tests the tiles a first start puts on home, under Robolectric at 1080 by 1920 pixels: those
 * inside the Tools folder's category page and the banner at cell (0, 4) of the first page. tile
 * opens the Tools folder at cell (1, 1) as a tap would and returns the first item view of a given
 * class; the tests click it and check the activity or dialog that follows. Campaigns, the banner
 * image and the boost result arrive later, so the tests wait with await or by stepping the main
 * looper, while a local server runs for the whole class.
 */
package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.await;
import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import localserver.LocalServerRule;

import net.telrero.launcher.settings.EffectsActivity;
import net.telrero.launcher.yoloactivity.QuickSettingActivity;
import net.telrero.launcher.yolowidget.YoloBannerAdsWidget;
import net.telrero.launcher.yolowidget.YoloBoostWidget;
import net.telrero.launcher.yolowidget.YoloEffectWidget;
import net.telrero.launcher.yolowidget.YoloEventWidget;
import net.telrero.launcher.yolowidget.YoloQuickSettingWidget;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.CampaignDialog;

/**
 * The home tiles of the first start: the Tools folder's tiles in its category page, the banner on the first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTilesTest {
    /**
     * As a class rule, the server starts once before the first test of the class and stops after
     * the last.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /**
     * Taps the Tools folder of the first page, as a user does, and finds its tile of the class in the category pane.
     */
    public static <T extends View> T tile(Launcher launcher, Class<T> kind) {
        // Laid out before the tap so the cell lookup and click work on real views, and again after
        // it, because a RecyclerView creates its item views only during layout.
        FolderIconTest.layout(launcher);
        View tools = launcher.getWorkspace().getScreenWithId(0).getChildAt(1, 1);
        tools.performClick();
        FolderIconTest.layout(launcher);
        // The category page carries the same tag object as the Tools icon, so findViewWithTag
        // picks that folder's page. The first child that is an instance of kind is returned; if
        // none is, the AssertionError fails the test and names the class.
        RecyclerView grid = launcher.findViewById(R.id.categoryContainer).findViewWithTag(tools.getTag())
                .findViewById(R.id.recycleView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (kind.isInstance(grid.getChildAt(i))) {
                return kind.cast(grid.getChildAt(i));
            }
        }
        throw new AssertionError(kind.getSimpleName() + " is not in Tools");
    }

    @Test
    public void theQuickSettingsAndEffectTilesOpenTheirScreens() throws Exception {
        Launcher launcher = startHome().get();
        YoloQuickSettingWidget quickSettings = tile(launcher, YoloQuickSettingWidget.class);
        assertEquals("Quick settings", ((TextView) quickSettings.findViewById(R.id.titleWidget)).getText().toString());

        quickSettings.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next check sees
        // only the start caused by the effect tile.
        assertEquals(QuickSettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        tile(launcher, YoloEffectWidget.class).performClick();
        assertEquals(EffectsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBoostTileBoostsAndShowsWhatItFreed() throws Exception {
        Launcher launcher = startHome().get();
        YoloBoostWidget boost = tile(launcher, YoloBoostWidget.class);
        // The dialog count before the tap lets the loop tell when the result dialog is added.
        int shown = ShadowDialog.getShownDialogs().size();

        boost.performClick();
        // the boost animates for 3 s; frames run one at a time
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each pass moves the clock 20 ms and runs at most one queued main-looper task, so the 3 s
        // animation needs about 150 passes. The loop ends on a new dialog or after 15 s read from
        // System.currentTimeMillis.
        long end = System.currentTimeMillis() + 15000;
        while (ShadowDialog.getShownDialogs().size() == shown && System.currentTimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Your phone runs lighter now.",
                ((TextView) result.findViewById(R.id.message)).getText().toString());
        // killing background apps needs this permission on a phone
        assertTrue(Arrays.asList(launcher.getPackageManager().getPackageInfo(launcher.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.KILL_BACKGROUND_PROCESSES));
    }

    @Test
    public void theEventTileListsItsCampaignsAndTheBannerOpensItsSponsoredApp() throws Exception {
        Launcher launcher = startHome().get();
        YoloEventWidget event = tile(launcher, YoloEventWidget.class);
        // a tap before the campaigns have arrived only tells there are none yet
        await(() -> {
            event.performClick();
            return ShadowDialog.getLatestDialog() instanceof CampaignDialog;
        });
        // The campaign list is the first child of the dialog's content view and must hold at least
        // one campaign.
        ListView campaigns = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(campaigns.getAdapter().getCount() > 0);

        // Back closes the dialog; the test then waits for the banner's image view to become
        // visible before tapping it.
        launcher.onBackPressed();
        YoloBannerAdsWidget banner = (YoloBannerAdsWidget) launcher.getWorkspace().getScreenWithId(0).getChildAt(0, 4);
        await(() -> banner.findViewById(R.id.imgAd).getVisibility() == View.VISIBLE);
        banner.performClick();
        // A one-element array holds the intent because the lambda can only use effectively final
        // locals. Once the intent is set, the || stops polling the application's started
        // activities, and it must view a sponsored page.
        Intent[] opened = new Intent[1];
        await(() -> opened[0] != null || (opened[0] = shadowOf(launcher.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertTrue(opened[0].getDataString().contains("/page/sponsored-"));
    }

    @Test
    public void aReconnectOrThePageComingIntoViewRefreshesItsTiles() throws Exception {
        Launcher launcher = startHome().get();
        launcher.findViewById(R.id.start_now_button).performClick();
        YoloBannerAdsWidget banner = (YoloBannerAdsWidget) launcher.getWorkspace().getScreenWithId(0).getChildAt(0, 4);
        View marker = banner.findViewById(R.id.imgAd);
        await(() -> marker.getVisibility() == View.VISIBLE);
        // Hiding the image after it first shows means that seeing it visible again proves a later
        // refresh.
        marker.setVisibility(View.GONE);

        // A connectivity-change broadcast stands for the reconnect.
        launcher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> marker.getVisibility() == View.VISIBLE);

        // to the news panel left of home and back: home's tiles refresh as it comes into view
        SearchOverlayTest.swipeRight(launcher, 800);
        marker.setVisibility(View.GONE);
        launcher.onBackPressed();
        SearchOverlayTest.frames(launcher);
        await(() -> marker.getVisibility() == View.VISIBLE);
    }
}
