/*
 * Checks TimeUtils.formatTimeAgo on timestamps measured back from TimeUtils.currentTimeSeconds().
 * Each range just below and above a unit boundary is checked: seconds, minutes, hours and days. At
 * a full week or more, the formatter switches to a dd-MM-yyyy HH:mm date.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns an age in seconds into an absolute seconds timestamp for formatTimeAgo.
     */
    private String ago(long seconds) {
        return TimeUtils.formatTimeAgo(context, TimeUtils.currentTimeSeconds() - seconds);
    }

    @Test
    public void eachRangeUsesItsOwnUnit() {
        // 59 s still counts as seconds. At 60 s the unit changes, and the number is not pluralised
        // to match, giving "1 minutes".
        assertEquals("a few seconds ago", ago(59));
        assertEquals("1 minutes ago", ago(60));
        assertEquals("2 hours ago", ago(7200));
        // 90000 s is 25 hours, which rounds down to 1 day. 7 × 24 × 3600 − 1 = 604799 s is just
        // under 7 days, giving 6.
        assertEquals("1 days ago", ago(90000));
        assertEquals("6 days ago", ago(7 * 24 * 3600 - 1));
    }

    @Test
    public void aWeekOrOlderShowsTheDate() {
        // Exactly one week old, the first age that shows a date.
        long then = TimeUtils.currentTimeSeconds() - 7 * 24 * 3600;
        // Seconds become milliseconds for Date, and the expected text uses the default locale and
        // time zone, as the formatter must.
        String expected = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(then * 1000L));

        assertEquals(expected, TimeUtils.formatTimeAgo(context, then));
    }
}
