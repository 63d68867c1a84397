/*
 * Defines greeting popups tied to a period of the day, with one nested subclass each for morning,
 * lunch, night and noon. Each subclass reports a type number that matches a case in PopupFactory.
 * Each also looks up its DayPeriod settings through DayPeriodConfig and hands them to the private
 * constructor, which copies the title and the start and end hours. isExpired returns true only
 * while the current time lies between today's start and end bounds and a network is available.
 * createDialog builds a GreetingPopup for the period.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Calendar;

public abstract class DayPeriodPopup extends DialogPopupAction
{
    private String title;
    private final int startHour;
    private final int endHour;
    private DayPeriodConfig.DayPeriod config;

    /**
     * Private, so only the nested period classes can create instances, each supplying its own
     * config.
     */
    private DayPeriodPopup(PopupManager manager, DayPeriodConfig.DayPeriod config) {
        super(manager);
        this.config = config;
        this.title = config.getTitle();
        this.startHour = config.getStartHour();
        this.endHour = config.getEndHour();
    }

    @Override
    protected BaseDialog createDialog() {
        return new GreetingPopup(manager.getContext(),0,config);
    }

    @Override
    protected boolean isExpired(long lastShown) {
        long now = Calendar.getInstance().getTimeInMillis();
        Calendar cal = Calendar.getInstance();
        // Start is today at startHour:00:00.000 in the default time zone.
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long start = cal.getTimeInMillis();
        Calendar endCal = Calendar.getInstance();
        // Only the hour is replaced, so the end keeps the current minutes, seconds and
        // milliseconds: with endHour 11 at 09:40:15, the end is 11:40:15 today.
        endCal.set(Calendar.HOUR_OF_DAY,endHour);
        long end = endCal.getTimeInMillis();
        // Example: with start 6 and end 11, the result at 09:40 is true when a network is
        // available; at 12:05 the end becomes 11:05, so it is false.
        return now >= start && now <= end && NetworkUtils.isNetworkAvailable(manager.getContext());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // On dismissal, asks the manager to show popup type 5, which PopupFactory maps to
        // RatingPopup. The base dismissal handling runs only when that call returns false.
        if(!this.manager.showPopupOfType(5))
            super.onDismiss(dialog);
    }

    public static final class MorningPeriod extends DayPeriodPopup
    {

        @Override
        public int getType() {
            return 1;
        }

        public MorningPeriod(PopupManager manager) {
            super(manager, DayPeriodConfig.getPeriod(manager.getContext(), DayPeriodConfig.DayPeriodType.Morning));
        }
    }

    public static final class LunchPeriod extends DayPeriodPopup
    {
        @Override
        public int getType() {
            return 2;
        }

        public LunchPeriod(PopupManager manager) {
            super(manager, DayPeriodConfig.getPeriod(manager.getContext(), DayPeriodConfig.DayPeriodType.Lunch));
        }
    }

    public static final class NightPeriod extends DayPeriodPopup
    {
        @Override
        public int getType() {
            return 3;
        }

        public NightPeriod(PopupManager manager) {
            super(manager, DayPeriodConfig.getPeriod(manager.getContext(), DayPeriodConfig.DayPeriodType.Night));
        }
    }
    public static final class NoonPeriod extends DayPeriodPopup
    {
        @Override
        public int getType() {
            return 4;
        }

        public NoonPeriod(PopupManager manager) {
            super(manager, DayPeriodConfig.getPeriod(manager.getContext(), DayPeriodConfig.DayPeriodType.Noon));
        }
    }
}
