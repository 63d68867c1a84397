package unnamed;

import android.content.Context;

import java.util.Calendar;

import net.telrero.launcher.R;

/**
 * The day's greeting periods (morning, lunch, afternoon, night): refresh() asks the popup manager for the period's
 * greeting popup when the hour falls in it and it hasn't been shown in this period today.
 */
public class DayPeriodConfig {
    public enum DayPeriodType { Morning, Lunch, Night, Noon }

    /** Popup type of each period, in DayPeriodType order (PopupFactory's types 1-4). */
    private static final int[] TYPES = {1, 2, 3, 4};
    private static final int[] START = {6, 11, 18, 14};
    private static final int[] END = {10, 13, 22, 17};
    private static final int[] TITLES = {R.string.greeting_morning, R.string.greeting_lunch, R.string.greeting_night,
            R.string.greeting_noon};

    private final PopupManager manager;

    public DayPeriodConfig(PopupManager manager) {
        this.manager = manager;
    }

    public void refresh() {
        Context context = manager.getContext();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (DayPeriodType type : DayPeriodType.values()) {
            DayPeriod period = getPeriod(context, type);
            if (hour >= period.getStartHour() && hour <= period.getEndHour()) {
                Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, period.getStartHour());
                start.set(Calendar.MINUTE, 0);
                long lastShown = context.getSharedPreferences("GreetingManager", Context.MODE_PRIVATE)
                        .getLong(period.getKey(), 0L);
                if (lastShown < start.getTimeInMillis()) {
                    manager.showPopupOfType(TYPES[type.ordinal()]);
                }
            }
        }
    }

    public static DayPeriod getPeriod(Context context, DayPeriodType type) {
        int i = type.ordinal();
        return new DayPeriod(context.getString(TITLES[i]), START[i], END[i], "GREETING_" + type.name());
    }

    public static class DayPeriod {
        private final String title;
        private final int startHour;
        private final int endHour;
        private final String key;

        DayPeriod(String title, int startHour, int endHour, String key) {
            this.title = title;
            this.startHour = startHour;
            this.endHour = endHour;
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public int getStartHour() {
            return startHour;
        }

        public int getEndHour() {
            return endHour;
        }

        /** The key of the last time shown in the "GreetingManager" preferences. */
        public String getKey() {
            return key;
        }
    }
}
