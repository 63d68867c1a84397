/*
 * Drives the quick-settings tiles against Robolectric's Bluetooth adapter, system settings and
 * camera manager. Some tile actions finish off the test thread, so the tests poll with short real
 * sleeps, idling the main looper where the result is a view change. Tapping toggles a tile, while
 * a long press or a held finger opens the matching system page without toggling. System broadcasts
 * reach the tiles through QuickSettingsReceiver. The brightness panel closes on back before the
 * activity does, auto brightness stays on after pausing, and the torch is switched off when the
 * activity pauses.
 */
package net.telrero.launcher.yoloactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloreceiver.QuickSettingsReceiver;
import net.telrero.launcher.yoloview.setting.CompoundSettingView;
import net.telrero.launcher.yoloview.setting.CompoundSettingView.ToggleState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingActivityTest {

    @Test
    public void tapTurnsBluetoothOnAndLongPressOpensTheSystemPage() throws Exception {
        // Disabling first makes the tile start OFF whatever the adapter's default is.
        BluetoothAdapter.getDefaultAdapter().disable();
        QuickSettingActivity activity = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        CompoundSettingView tile = activity.findViewById(R.id.btn_setting_bluetooth);
        assertEquals(ToggleState.OFF, tile.getState());

        tile.performClick();
        // Polls up to 100 × 20 ms, about 2 s, without idling the main looper, so the adapter
        // change is expected from another thread.
        for (int i = 0; i < 100 && !BluetoothAdapter.getDefaultAdapter().isEnabled(); i++) {
            Thread.sleep(20);
        }
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(ToggleState.ON, tile.getState());

        // A long click on the GPS tile opens the location source settings page.
        activity.findViewById(R.id.btn_setting_gps).performLongClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // held by a finger, a tile opens its page and is not toggled as well when let go
        CompoundSettingView wifiTile = activity.findViewById(R.id.btn_setting_wifi);
        // Recorded so the end of the test can show that the held finger did not toggle wifi.
        ToggleState wifiState = wifiTile.getState();
        long down = SystemClock.uptimeMillis();
        // A down event at (5, 5) lands inside the tile.
        wifiTile.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the looper by 1500 ms, well past the system long-press timeout, lets the long
        // press fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The up event reuses the down time, so it ends the same gesture.
        wifiTile.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(wifiState, wifiTile.getState());
    }

    @Test
    public void systemChangesReachTheTilesThroughTheRelay() {
        QuickSettingActivity activity = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        // The receiver is registered on the application; idle lets any registration work posted to
        // the main looper run.
        new QuickSettingsReceiver(RuntimeEnvironment.getApplication()).register();
        shadowOf(Looper.getMainLooper()).idle();
        CompoundSettingView tile = activity.findViewById(R.id.btn_setting_air_plane);
        assertEquals(ToggleState.OFF, tile.getState());

        // The setting is changed before the broadcast, so whatever the tile reads when the
        // broadcast arrives already says ON.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        activity.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ToggleState.ON, tile.getState());
    }

    @Test
    public void brightnessTileOpensThePanelAndBackClosesItFirst() throws Exception {
        QuickSettingActivity activity = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        View panel = activity.findViewById(R.id.l_change_brightness);

        activity.findViewById(R.id.btn_setting_brighness).performClick();
        // The panel may appear only after posted work runs, so each round also idles the main
        // looper.
        for (int i = 0; i < 100 && panel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, panel.getVisibility());

        // With the panel open, back hides the panel and leaves the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void autoBrightnessTileTurnsAutoModeOnAndItStaysOn() throws Exception {
        ActivityController<QuickSettingActivity> controller = Robolectric.buildActivity(QuickSettingActivity.class);
        // Written through the unstarted controller's activity, so that at create the activity sees
        // manual mode with brightness 200.
        Settings.System.putInt(controller.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(controller.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        QuickSettingActivity activity = controller.setup().get();
        CompoundSettingView tile = activity.findViewById(R.id.btn_setting_auto_brightness);

        tile.performClick();
        for (int i = 0; i < 100 && Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC; i++) {
            Thread.sleep(20);
        }
        // After the setting flips, idle runs the tile's posted view update before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(ToggleState.ON, tile.getState());
        controller.pause();
        // Pausing after the toggle starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * getTorchMode throws NullPointerException until a torch mode has been set for camera "0";
     * that case counts as off.
     */
    private static boolean torchOn(CameraManager cameras) {
        try {
            return shadowOf(cameras).getTorchMode("0");
        } catch (NullPointerException notSetYet) {
            return false;
        }
    }

    @Test
    public void flashlightTurnsOnAndIsReleasedOnLeaving() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) shadowOf(characteristics)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera "0" with a flash unit is registered before the activity is built, so the
        // flashlight tile can find it.
        shadowOf(cameras).addCamera("0", characteristics);
        ActivityController<QuickSettingActivity> controller = Robolectric.buildActivity(QuickSettingActivity.class).setup();
        CompoundSettingView tile = controller.get().findViewById(R.id.btn_setting_flashlight);

        tile.performClick();
        for (int i = 0; i < 100 && !torchOn(cameras); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        controller.pause();
        // Pausing alone is enough to turn the torch off again.
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
