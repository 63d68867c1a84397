package net.telrero.launcher.yoloreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the weather refresh alarm: passes it on to the YoloWeatherReceiver that the weather
 * header registers.
 */
public class YahooWeatherAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("net.telrero.launcher.yoloreceiver.YoloWeatherReceiver"));
    }
}
