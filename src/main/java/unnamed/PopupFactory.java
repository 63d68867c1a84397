/*
 * Maps integer popup types to their popup actions: 0 is the default-home prompt, 1 to 4 are the
 * day-period greetings, 5 is the rating popup and 6 is the update checker. Any other type returns
 * null, so callers must handle a missing popup.
 */
package unnamed;

public class PopupFactory extends PopupActionFactory
{

    @Override
    public DialogPopupAction create(PopupManager manager, int type) {
        DialogPopupAction popup = null;
        switch(type)
        {
            case 0:
                popup = new DefaultBrowserPrompt(manager);
                break;
            case 1:
                popup = new DayPeriodPopup.MorningPeriod(manager);
                break;
            case 2:
                popup = new DayPeriodPopup.LunchPeriod(manager);
                break;
            case 3:
                popup = new DayPeriodPopup.NightPeriod(manager);
                break;
            case 4:
                popup = new DayPeriodPopup.NoonPeriod(manager);
                break;
            case 5:
                popup = new RatingPopup(manager);
                break;
            case 6:
                popup = new UpdateChecker(manager);
                break;

        }
        return popup;
    }
}
