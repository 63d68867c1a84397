/*
 * Turns a past epoch time in seconds into a localized relative label, or into a fixed-format date
 * once it is a week old.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.telrero.launcher.R;

public class TimeUtils {

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String formatTimeAgo(Context context, long timeInSeconds) {
        String result;
        // Seconds elapsed; a time in the future makes this negative and lands in the first branch.
        long duration = currentTimeSeconds() - timeInSeconds;
        if (duration < 60) {
            result = context.getString(R.string.few_second_ago);
        } else if (duration < 60 * 60) {
            final int minute = (int) (duration / 60);

            result = String.format(context.getString(R.string.minute_ago), minute);
        } else if (duration < 60 * 60 * 24) {
            // 5400 seconds passes the under-one-day test and gives 5400 / 60 / 60 = 1, so an hour
            // and a half reads as one hour.
            final int hour = (int) (duration / 60 / 60);

            result = String.format(context.getString(R.string.hour_ago), hour);
        } else if (duration < 60 * 60 * 24 * 7) {
            final int day = (int) (duration / 60 / 60 / 24);

            result = String.format(context.getString(R.string.day_ago), day);
        } else {
            // Seven days or older shows the date instead. HH is the 24-hour clock, in the
            // default time zone.
            final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            result = format.format(new Date(timeInSeconds * 1000L));
        }

        return result;
    }
}
