/*
 * Popup whose throttling lives in the GreetingManager preferences. RATED stops it for good once
 * the user accepts, and RATING_SHOWN stamps each build of the dialog, so it comes back only after
 * a day. The positive button sets RATED and opens the app's store page; the negative one only
 * dismisses.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import net.telrero.launcher.R;

/**
 * Popup type 5: asks for a rating in the store, once a day until the user goes to rate.
 */
public class RatingPopup extends DialogPopupAction {
    private final SharedPreferences prefs;

    public RatingPopup(PopupManager manager) {
        super(manager);
        prefs = manager.getContext().getSharedPreferences("GreetingManager", Context.MODE_PRIVATE);
    }

    @Override
    protected boolean isExpired(long currentTime) {
        // True only while not rated and more than 24 hours after the last showing; with no stamp,
        // the 0 default makes the gap huge, so the first check passes.
        return !prefs.getBoolean("RATED", false)
                && currentTime - prefs.getLong("RATING_SHOWN", 0L) > 24 * 60 * 60 * 1000L;
    }

    @Override
    protected BaseDialog createDialog() {
        final Context context = manager.getContext();
        // Stamped when the dialog is built, not when the user answers, so declining still waits a
        // day.
        prefs.edit().putLong("RATING_SHOWN", System.currentTimeMillis()).apply();
        return new ConfirmDialog(context, 0)
                .withTitle(context.getString(R.string.rating_title))
                .withMessage(context.getString(R.string.rating_message))
                .withPositiveText(context.getString(R.string.rating_yes))
                .withNegativeText(context.getString(R.string.rating_no))
                .withPositiveListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        // Saved before the store opens, so the prompt stays off whatever happens
                        // there.
                        prefs.edit().putBoolean("RATED", true).apply();
                        StoreLauncher.openInPlayStore(context,
                                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        dialog.dismiss();
                    }
                })
                .withNegativeListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public int getType() {
        return 5;
    }
}
