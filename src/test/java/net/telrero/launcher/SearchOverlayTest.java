/*
 * Tests that swiping the home pages right past the news panel opens the search overlay, that the
 * overlay's settings button starts the settings screen for a result, and that back hides the
 * overlay. swipeRight and frames, also used by HomeTilesTest, send a swipe to the workspace and
 * then draw the window for 60 frames while idling the main looper, so scrolls and animations
 * settle before the next check.
 */
package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.installApps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import net.telrero.launcher.yoloactivity.setting.YoloSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchOverlayTest {

    /**
     * A swipe across the pages from x 100 to toX, then the frames that the screen draws while the
     * pages settle.
     */
    public static void swipeRight(Launcher launcher, float toX) {
        long time = SystemClock.uptimeMillis();
        // The fourth point repeats toX for the up event, so the finger lifts where the last move
        // ended; events are 100 ms apart, 300 ms in all.
        float[] xs = {100, 225, toX, toX};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 100, action, xs[i], 400, 0);
            launcher.getWorkspace().dispatchTouchEvent(event);
            event.recycle();
        }
        frames(launcher);
    }

    /** The frames that the screen draws in a second, so that what scrolls settles. */
    public static void frames(Launcher launcher) {
        // Each of the 60 frames idles the main looper for 16 ms, 960 ms in all, and draws the
        // whole window into a 1080 by 1920 bitmap, so animations that advance on drawing also move
        // on.
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            launcher.getWindow().getDecorView().draw(screen);
        }
    }

    @Test
    public void draggingPastTheFirstPageOpensTheOverlayAndBackHidesIt() throws Exception {
        installApps(StartLauncher.APPS);
        Launcher launcher = StartLauncher.startHome().get();
        launcher.findViewById(R.id.start_now_button).performClick();
        View overlay = launcher.findViewById(R.id.search_overlay);

        // to the news panel, the first page; its tabs take the swipes up to the last one, then
        // 375 px (34 % of 1080) past the panel
        swipeRight(launcher, 800);
        swipeRight(launcher, 600);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        TabLayout tabs = launcher.findViewById(R.id.newsNavigation);
        // Selecting the last tab lets the next swipe leave the news panel instead of changing
        // tabs.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        frames(launcher);
        swipeRight(launcher, 600);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // A translation of 0 means the overlay rests at its place in the window.
        assertEquals(0f, overlay.getTranslationX(), 0f);

        launcher.findViewById(R.id.overlay_settings_button).performClick();
        // The settings screen is started for a result with Launcher.REQUEST_RELOAD; building it
        // with the same intent shows that it sets RESULT_OK as soon as it is set up.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(YoloSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Launcher.REQUEST_RELOAD, started.requestCode);
        YoloSettingActivity settings = Robolectric.buildActivity(YoloSettingActivity.class, started.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        launcher.onBackPressed();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
