/*
 * Checks the clock widget item while a local server rule answers its HTTP requests for the whole
 * class. With a GPS fix at central Paris coordinates, the widget must show the time, the place
 * name, and today's and tomorrow's temperatures. show builds the widget inside an activity; await
 * polls a TextView until its text matches a pattern. The second test clears every scheduled alarm
 * and sends a timezone broadcast. That broadcast must schedule an hourly weather update alarm, and
 * firing that alarm must fill today's temperature again.
 */
package net.telrero.launcher.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import localserver.LocalServerRule;

import net.telrero.launcher.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetItemTest {
    /**
     * A ClassRule, so one server is started before both tests and stopped after them.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    private static ClockWidgetItem show(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ClockWidgetItem clock = ClockWidgetItem.create(activity, root, v -> true, null);
        root.addView(clock);
        // Runs the posts made while the widget was attached, so the first display is in place when
        // show returns.
        shadowOf(Looper.getMainLooper()).idle();
        return clock;
    }

    /**
     * Tries up to 250 rounds of 20 ms, about 5 s, idling the main looper each time. It returns the
     * text whether or not it matched, so callers assert on the result.
     */
    private static String await(ClockWidgetItem clock, int id, String regex) throws InterruptedException {
        TextView view = clock.findViewById(id);
        for (int i = 0; i < 250 && !view.getText().toString().matches(regex); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }

    @Test
    public void showsThePlaceAndTheWeatherOfTheLastFix() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        // The fix is set on the shadow LocationManager before the widget is shown, so the widget
        // can find it when it starts.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);

        ClockWidgetItem clock = show(activity);

        // Two-digit hours and minutes separated by a colon.
        assertTrue(((TextView) clock.findViewById(R.id.tv_clock)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("Paris", await(clock, R.id.tv_location, "Paris"));
        // Temperatures may be below zero, hence the optional minus sign.
        assertTrue(await(clock, R.id.tv_temp_today, "-?\\d+°C").matches("-?\\d+°C"));
        assertTrue(await(clock, R.id.tv_temp_tomorow, "-?\\d+° / -?\\d+°").matches("-?\\d+° / -?\\d+°"));
        assertEquals("Tomorrow", ((TextView) clock.findViewById(R.id.tv_temp_tomorow_text)).getText().toString());
    }

    @Test
    public void aTimeZoneChangeSchedulesTheUpdateThatRefetchesTheWeather() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClockWidgetItem clock = show(activity);
        await(clock, R.id.tv_temp_today, "-?\\d+°C");
        await(clock, R.id.tv_temp_tomorow, "-?\\d+° / -?\\d+°");
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Cancelling every alarm first means the update alarm found below must have been scheduled
        // by the timezone broadcast, not at start-up.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            alarmManager.cancel(scheduled.operation);
        }
        TextView today = clock.findViewById(R.id.tv_temp_today);
        // Emptying today's temperature lets the final await prove the text was filled again after
        // the alarm fired.
        today.setText("");

        activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            // The update alarm is picked out by the action of the intent saved in its
            // PendingIntent.
            if ("action_update_weather".equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                alarm = scheduled;
            }
        }
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        // Sending the PendingIntent delivers it as if the alarm had gone off.
        alarm.operation.send();

        assertTrue(await(clock, R.id.tv_temp_today, "-?\\d+°C").matches("-?\\d+°C"));
    }
}
