package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.installApps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import net.telrero.launcher.testing.LauncherExtension;
import net.telrero.launcher.yoloactivity.setting.YoloSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.LauncherOverlayCallbacks;
import unnamed.SearchOverlayCallbacks;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchOverlayTest {

    /** A launcher that installs the search overlay callbacks, as LauncherExtension intends. */
    public static class OverlayLauncher extends LauncherExtension {
        @Override
        public LauncherOverlayCallbacks createTestDelegate() {
            return new SearchOverlayCallbacks(this);
        }
    }

    @Test
    public void draggingPastTheFirstPageOpensTheOverlayAndBackHidesIt() throws Exception {
        installApps(StartLauncher.APPS);
        Launcher launcher = StartLauncher.start(OverlayLauncher.class).get();
        View overlay = launcher.findViewById(R.id.search_overlay);

        // 1080 px wide: the first page is pulled 375 px (34 %) to the right
        Workspace workspace = launcher.getWorkspace();
        long time = SystemClock.uptimeMillis();
        float[] xs = {100, 225, 600, 600};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 100, action, xs[i], 400, 0);
            workspace.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0f, overlay.getTranslationX(), 0f);

        launcher.findViewById(R.id.overlay_settings_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(YoloSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Launcher.REQUEST_RELOAD, started.requestCode);
        YoloSettingActivity settings = Robolectric.buildActivity(YoloSettingActivity.class, started.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        launcher.onBackPressed();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
