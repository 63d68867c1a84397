/*
 * Reschedules the periodic weather update through WeatherUtils for every broadcast this receiver
 * gets, whatever its action.
 */
package net.telrero.launcher.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.WeatherUtils;

public class ZoneTimeChangedReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    WeatherUtils.scheduleWeatherUpdate(context);
	}

}
