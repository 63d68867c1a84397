/*
 * Checks the channel and tracking side of SdkManager. An install-referrer broadcast must fill the
 * channel preferences without overwriting a channel already stored. A connectivity broadcast must
 * run queued tracking tasks. The install and launch reports must store what the local server
 * answers. The SdkManager singleton is cleared before every test, so each test starts a fresh
 * manager on the new Robolectric application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServerRule;

/** SdkManager's install and launch reports, and the install-referrer and network receivers. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTrackingTest {
    /**
     * A local server shared by the whole class, which the install and launch reports in the last
     * test talk to.
     */
    @ClassRule public static LocalServerRule server = new LocalServerRule();

    private Context context;
    private SharedPreferences union;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The static instance field is set to null through reflection so getInstance builds a new
        // manager, instead of reusing one tied to an earlier test's application.
        Field instance = SdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        union = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
    }

    /**
     * Sends the Play Store install-referrer broadcast with the given referrer extra, then idles
     * the main looper so the receivers run before the asserts.
     */
    private void sendReferrer(String referrer) {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerStoresChannelReferrerAndTrackingReferrer() {
        // The referrer is URL-encoded: %3D is "=" and %26 is "&". The receiver decodes it into
        // three key/value pairs, while TrackingPrefs keeps the raw encoded string.
        sendReferrer("channel_id%3Dpartner%26sub_channel_id%3Dshop%26utm_source%3Dads");
        assertEquals("partner", union.getString("channel_id", null));
        assertEquals("shop", union.getString("sub_channel_id", null));
        assertEquals("ads", union.getString("utm_source", null));
        assertEquals("ads", context.getSharedPreferences("referrer", 0).getString("utm_source", null));
        assertEquals("channel_id%3Dpartner%26sub_channel_id%3Dshop%26utm_source%3Dads",
                new TrackingPrefs(context).getReferrer());
    }

    @Test
    public void referrerNeverReplacesAStoredChannel() {
        // commit writes the stored channel synchronously, so it is already present when the
        // broadcast arrives.
        union.edit().putString("channel_id", "first").putString("sub_channel_id", "one").commit();
        // Even a plain, unencoded referrer naming a different channel leaves the stored "first" in
        // place.
        sendReferrer("channel_id=partner&sub_channel_id=shop");
        assertEquals("first", union.getString("channel_id", null));
    }

    @Test
    public void networkBackRunsPendingTrackingTasks() throws Exception {
        // A tracking referrer is stored before the connectivity broadcast is sent.
        new TrackingPrefs(context).editor.putString("vn.mword.sdk.tracking::referrer", "x").commit();
        CountDownLatch ran = new CountDownLatch(1);
        // The queued task counts the latch down, so reaching zero proves the queue was run.
        TaskQueue.pendingTasks.add(ran::countDown);
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // await allows up to 5 s, because the queued task may run on another thread after the
        // broadcast is handled.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void installAndLaunchReportsStoreTheServersAnswers() throws Exception {
        SdkManager manager = SdkManager.getInstance(context);
        manager.getInstallReporter().reportInstall();
        manager.getTrackingReporter().reportLaunch();
        // Polls for up to 15 s in 100 ms steps, idling the main looper each time so that callbacks
        // storing the server's answers can run. It stops once both the install flag and a session
        // id are present.
        long end = System.currentTimeMillis() + 15000;
        while ((!manager.getBoolPref("installation_recorded_flag") || manager.getPref("Session_ID") == null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(manager.getBoolPref("installation_recorded_flag"));
        assertTrue(manager.getLongPref("First_Run") > 0);
        assertTrue(manager.getPref("Session_ID").length() > 0);
        // the default channel: "acme" and the package's last segment
        assertEquals("acme", manager.getChannel().channelId);
        // The sub-channel is "launcher", matching the last segment of the package name.
        assertEquals("launcher", manager.getChannel().subChannelId);
    }
}
