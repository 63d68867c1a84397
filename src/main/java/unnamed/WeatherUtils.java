package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

/**
 * The clock widget's weather helpers: the hourly "action_update_weather" alarm, the place saved by the
 * weather header, and the icon of an OpenWeatherMap condition id.
 */
public class WeatherUtils {

    /**
     * The same PendingIntent each time, so a new call replaces the alarm instead of adding one.
     */
    public static void scheduleWeatherUpdate(Context context) {
        Intent intent = new Intent("action_update_weather").setPackage(context.getPackageName());
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, operation);
    }

    /**
     * {latitude, longitude} of the last place saved under LOCATION_LATITUDE/LONGITUDE; {-1, -1} when none.
     */
    public static double[] getSavedLocation(Context context) {
        SharedPreferences preferences = LauncherApplication.getInstance().getPreferences();
        if (!preferences.contains("LOCATION_LATITUDE")) {
            return new double[] {-1, -1};
        }
        return new double[] {preferences.getFloat("LOCATION_LATITUDE", 0), preferences.getFloat("LOCATION_LONGITUDE", 0)};
    }

    /**
     * Today and tomorrow share the icons; an unknown id (-1 when nothing is stored) gets the refresh icon.
     */
    public static int getConditionIcon(int conditionId, boolean today) {
        switch (conditionId / 100) {
            case 2:
                return R.drawable.weather_storm;
            case 3:
            case 5:
                return R.drawable.weather_rain;
            case 6:
                return R.drawable.weather_snow;
            case 7:
                return R.drawable.weather_fog;
            case 8:
                return conditionId == 800 ? R.drawable.weather_clear : R.drawable.weather_clouds;
            default:
                return R.drawable.ic_weather_refresh;
        }
    }
}
