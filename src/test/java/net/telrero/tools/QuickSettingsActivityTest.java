/*
 * Checks the quick-settings screen through Robolectric: the Wi-Fi tile, the brightness tile with
 * its slider, and the auto-brightness tile. Each test drives real views by click, long click or
 * accessibility action. It then reads the outcome back from the WifiManager, from Settings.System
 * or from the intents the activity recorded as started. The system state is seeded before setup()
 * wherever the activity must read it while it is being created.
 */
package net.telrero.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import net.telrero.launcher.R;
import net.telrero.launcher.widget.CompoundSettingView;
import net.telrero.launcher.widget.CompoundSettingView.SettingState;
import net.telrero.tools.utils.BrightnessControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsActivityTest {

    @Test
    public void tapTurnsWifiOnAndLongPressOpensItsSystemPage() throws Exception {
        // The controller is built without setup() so Wi-Fi can be turned off before the activity
        // creates its views and reads the state.
        ActivityController<QuickSettingsActivity> controller = Robolectric.buildActivity(QuickSettingsActivity.class);
        QuickSettingsActivity activity = controller.get();
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // In this tile's mapping, STATE_ACTIVE stands for Wi-Fi off and STATE_NORMAL for Wi-Fi on,
        // as the asserts before and after the click show.
        controller.setup();
        CompoundSettingView tile = activity.findViewById(R.id.btn_setting_wifi);
        assertEquals(SettingState.STATE_ACTIVE, tile.getState());
        assertEquals("Wi-Fi", ((TextView) tile.findViewById(R.id.tv_name)).getText().toString());

        tile.performClick();
        // The click may change Wi-Fi asynchronously, so the loop waits up to 100 × 20 ms = 2 s and
        // stops as soon as Wi-Fi reports enabled.
        for (int i = 0; i < 100 && !wifi.isWifiEnabled(); i++) {
            Thread.sleep(20);
        }
        assertTrue(wifi.isWifiEnabled());
        assertEquals(SettingState.STATE_NORMAL, tile.getState());

        tile.performLongClick();
        // getNextStartedActivity removes and returns the intent the long press started, which is
        // the system Wi-Fi settings page.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void systemWifiChangeReachesTheWifiTileThroughTheRelay() {
        QuickSettingsActivity activity = Robolectric.buildActivity(QuickSettingsActivity.class).setup().get();
        // Idling the main looper runs any work that setup posted, so the tile holds its settled
        // state before Wi-Fi is flipped.
        shadowOf(Looper.getMainLooper()).idle();
        CompoundSettingView tile = activity.findViewById(R.id.btn_setting_wifi);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The current state is inverted rather than a fixed value being set, so the test holds
        // whichever state Wi-Fi starts in.
        boolean on = !wifi.isWifiEnabled();
        wifi.setWifiEnabled(on);

        // The state-change broadcast is sent by hand, and the idle that follows delivers it, so
        // the tile only changes if a registered receiver passes it on.
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // The same mapping as the first test: on gives STATE_NORMAL and off gives STATE_ACTIVE.
        assertEquals(on ? SettingState.STATE_NORMAL : SettingState.STATE_ACTIVE, tile.getState());
    }

    @Test
    public void brightnessSliderSetsTheSystemLevelAndLeavingStartsTheBrightnessControl() {
        ActivityController<QuickSettingsActivity> controller = Robolectric.buildActivity(QuickSettingsActivity.class).setup();
        QuickSettingsActivity activity = controller.get();
        // Clicking the brightness tile brings up the slider that is used next.
        activity.findViewById(R.id.btn_setting_brighness).performClick();

        Bundle progress = new Bundle();
        progress.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 128);
        // The set-progress accessibility action moves the slider to 128 without any touch events.
        activity.findViewById(R.id.sb_brightness_utils).performAccessibilityAction(android.R.id.accessibilityActionSetProgress, progress);

        // The slider value is written to the system setting unchanged, as 128.
        assertEquals(128, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        CompoundSettingView tile = activity.findViewById(R.id.btn_setting_brighness);
        // 128 of the 0–255 system range is about 50.2 %, and the tile labels it "50%".
        assertEquals("50%", ((TextView) tile.findViewById(R.id.tv_name)).getText().toString());
        // Pausing after a manual change starts BrightnessControlActivity, which then finishes
        // during its own setup.
        controller.pause();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrightnessControlActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(BrightnessControlActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void autoBrightnessTileTurnsAutoModeOnAndItStaysOn() throws Exception {
        ActivityController<QuickSettingsActivity> controller = Robolectric.buildActivity(QuickSettingsActivity.class);
        // Brightness 200 in manual mode is stored before setup() so the activity starts from those
        // values.
        Settings.System.putInt(controller.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(controller.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        QuickSettingsActivity activity = controller.setup().get();

        activity.findViewById(R.id.btn_setting_auto_brightness).performClick();
        // Switching to automatic mode may also land asynchronously, so this loop waits up to 2 s
        // for SCREEN_BRIGHTNESS_MODE to read automatic.
        for (int i = 0; i < 100 && Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC; i++) {
            Thread.sleep(20);
        }
        // Runs any UI updates the tile posted, before the mode is checked a final time.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        controller.pause();
        // Unlike the slider case, pausing with automatic mode on starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
