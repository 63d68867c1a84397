/*
 * Popup action that asks a VersionChecker for a newer app version and shows an UpdatePopup when
 * the reported version code is above a fixed code. isExpired combines a channel check, a
 * comparison of today's yyyyMMdd number with the stored check date, and network availability.
 * createDialog only starts the asynchronous check and returns no dialog; the UpdateListener
 * callbacks open the popup themselves. When that popup is shown, onShow stores today's date.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UpdateChecker extends DialogPopupAction implements UpdateListener{
    private final VersionChecker updater;
    private UpdateInfo lastestInfo;
    /**
     * Uses the same preferences file name as DefaultBrowserPrompt; the last shown date is kept
     * under YOLO_LAUNCHER_UPDATE_DATE.
     */
    SharedPreferences prefs;

    public UpdateChecker(PopupManager manager) {
        super(manager);
        this.updater = new VersionChecker(manager.getContext());
        prefs = this.manager.getContext().getSharedPreferences(
                "Set default browser preferences", Context.MODE_PRIVATE);
    }

    @Override
    public Dialog getDialog()
    {
        // Calling createDialog here is what starts the version check.
        if (this.dialog == null) {
            this.dialog = this.createDialog();
        }
        return null;
    }

    @Override
    protected boolean isExpired(long lastShown)
    {
        String channel = "GOOGLE";
        // A stored date of 0, the default when nothing was saved, is below any real yyyyMMdd
        // number, so the date test passes until onShow records today.
        return  "GOOGLE".equals(channel) == false
                && todayDate() > prefs.getLong("YOLO_LAUNCHER_UPDATE_DATE", 0L)
                && NetworkUtils.isNetworkAvailable(this.manager.getContext());
    }

    @Override
    protected BaseDialog createDialog() {
        this.updater.checkForUpdate(this);
        return null;
    }

    @Override
    public void onUpdateAvailable(UpdateInfo info)
    {
        this.lastestInfo = info;
        // Both callbacks show the popup only when latestVersionCode is above the fixed code;
        // otherwise the info is kept and nothing is shown.
        if (201605192 < info.latestVersionCode) {
            showUpdatePopup(lastestInfo);
        }
    }

    @Override
    public void onForcedUpdate(UpdateInfo info)
    {
        this.lastestInfo = info;
        if (201605192 < info.latestVersionCode) {
            showUpdatePopup(lastestInfo);
        }
    }

    private void showUpdatePopup(UpdateInfo info)
    {
        UpdatePopup popup = new UpdatePopup(manager.getContext(), info);
        // Registers this action as a listener, so its onShow receives the popup's show event and
        // records the date.
        popup.addListener(this);
        popup.show();
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        super.onShow(dialog);
        Logger.debug("jdoe: "+todayDate());
        prefs.edit().putLong("YOLO_LAUNCHER_UPDATE_DATE", todayDate())
                .commit();
    }

    @Override
    public int getType() {
        return 6;
    }

    /**
     * Formats today as yyyyMMdd and parses the result as a long, so a later calendar day always
     * gives a larger number.
     */
    private long todayDate() {
        Calendar cal = Calendar.getInstance();
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale
                .getDefault()).format(cal.getTime()));
    }

}
