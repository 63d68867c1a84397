/*
 * Robolectric tests of the weather header, the view at cell (0, 0) of home screen 0. They check
 * the clock and a temperature after a simulated GPS fix, and that the hourly alarm's PendingIntent
 * triggers a refresh. With every provider off, the reload button offers the system settings. The
 * private await polls a TextView until its text differs from a given value, so each test records
 * or clears the text before triggering a refresh.
 */
package net.telrero.launcher.yolowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import localserver.LocalServerRule;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.StartLauncher;
import net.telrero.launcher.yoloreceiver.YahooWeatherAlarmReceiver;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The weather header over the first page of the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class YoloWeatherWidgetTest {
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /**
     * The cast throws ClassCastException if that cell holds anything other than the weather
     * header.
     */
    private static YoloWeatherWidget header(Launcher launcher) {
        return (YoloWeatherWidget) launcher.getWorkspace().getScreenWithId(0).getChildAt(0, 0);
    }

    /**
     * Gives up after 250 rounds of 20 ms, about 5 seconds, and idles the main looper each round.
     * It returns the current text even if that text never changed, so the caller's assertion
     * decides.
     */
    private static String await(TextView view, String before) throws InterruptedException {
        for (int i = 0; i < 250 && before.equals(view.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }

    @Test
    public void showsTheClockAndTheTemperatureForALocationFix() throws Exception {
        // the user has allowed location; the phone's GPS reports a fix
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Launcher launcher = StartLauncher.startHome().get();
        YoloWeatherWidget widget = header(launcher);
        // 24-hour clock with two digits each, e.g. 9:05 in the morning gives "09:05".
        String time = String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        assertEquals(time, ((TextView) widget.findViewById(R.id.tickTime)).getText().toString());
        TextView temperature = widget.findViewById(R.id.temporary);
        // The text before the fix, so await can tell when the widget writes a new one.
        String before = temperature.getText().toString();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        // simulateLocation hands the fix to the listeners registered on the shadow
        // LocationManager.
        shadowOf((LocationManager) launcher.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // Accepts an optional minus sign, digits and °C: "-3°C" and "21°C" match, "21 °C" does
        // not.
        assertTrue(await(temperature, before).matches("-?\\d+°C"));
    }

    @Test
    public void theHourlyAlarmRefreshesThroughTheRelay() throws Exception {
        Launcher activity = StartLauncher.startHome().get();
        TextView temperature = header(activity).findViewById(R.id.temporary);
        // Cleared so that any text the alarm's refresh writes counts as a change for await.
        temperature.setText("");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // When several alarms target the weather receiver, the last one listed is kept.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            // getSavedIntent gives the Intent wrapped by the alarm's PendingIntent; its component
            // names the receiver the alarm would reach.
            if (YahooWeatherAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                alarm = scheduled;
            }
        }
        assertNotNull(alarm);
        // an hour after the start's refresh (the start's own animations move the clock by seconds)
        assertTrue(Math.abs(alarm.triggerAtTime - SystemClock.elapsedRealtime() - 3600000L) < 60000);
        // Fires the PendingIntent as the alarm would, delivering its broadcast without advancing
        // the clock.
        alarm.operation.send();

        // No location permission is granted in this test, so the refresh ends on the no-location
        // text.
        assertEquals(activity.getString(R.string.no_location), await(temperature, ""));
    }

    @Test
    public void reloadWithLocationOffOffersTheSettings() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off before start, which takes the reload down its location-off
        // branch.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Launcher activity = StartLauncher.startHome().get();
        YoloWeatherWidget widget = header(activity);

        widget.findViewById(R.id.reload).performClick();
        // The reload shows a dialog; its yes button leads to the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
