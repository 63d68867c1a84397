package net.telrero.launcher.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import net.telrero.launcher.service.GetSearchTrendingService;

/**
 * Each alarm starts GetSearchTrendingService under a wake lock, so the device stays awake until
 * the service calls completeWakefulIntent.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

	// The app's AlarmManager, which provides access to the system alarm
	// services.
	public AlarmManager alarmManager;
	// The pending intent that is triggered when the alarm fires.
	public PendingIntent pendingIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, GetSearchTrendingService.class);
		startWakefulService(context, service);
	}

	/**
	 * Fires this receiver about twice a day, from an hour after the call.
	 */
	public void setAlarm(Context context) {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
				AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
	}
}
