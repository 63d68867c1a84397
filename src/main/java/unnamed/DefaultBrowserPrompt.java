/*
 * Decides whether to prompt the user to make this launcher the default home app, and builds that
 * prompt. isExpired finds which activity currently handles the home intent and suppresses the
 * prompt when it belongs to this launcher's package. Otherwise it reads a do-not-show flag and a
 * create time from a preferences file. Both of the dialog's outcomes are logged as a custom
 * analytics event, and agreeing opens a settings screen chosen by the device brand.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Date;

public class DefaultBrowserPrompt extends DialogPopupAction
{

    public DefaultBrowserPrompt(PopupManager manager)
    {
        super(manager);
    }
    @Override
    protected boolean isExpired(long lastShown) {

        boolean canShowPopup = true;
        // Becomes true only when the user has not opted out; it decides the result only inside the
        // first-day window.
        boolean isShowEnabled = false;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // With MATCH_DEFAULT_ONLY, this resolves the activity the home intent would currently
        // open; a null result leaves canShowPopup true.
        ResolveInfo defaultLauncher
                = this.manager.getContext().getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (defaultLauncher != null) {

            // Nothing to show if this launcher is already the default home app
            if (defaultLauncher.activityInfo.packageName.equals("net.telrero.launcher")) {
                canShowPopup = false;
            } else {
                SharedPreferences prefs = this.manager
                        .getContext()
                        .getSharedPreferences("Set default browser preferences",
                                Context.MODE_PRIVATE);
                // A missing key reads as false, which allows the prompt.
                boolean isDoNotShowDefaultSetting = prefs.getBoolean(
                        "Do not show set default again", false);
                if (!isDoNotShowDefaultSetting) {
                    isShowEnabled = true;
                }

                long currentTime = new Date().getTime();
                // A missing create time defaults to now, so delay is 0 and falls inside the
                // first-day window.
                long createTime = prefs.getLong("Create time", currentTime);
                long delay = currentTime - createTime;
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. Past that window
                // canShowPopup stays true, whatever the opt-out flag says.
                if (delay <= 24 * 60 * 60 * 1000) {
                    canShowPopup = isShowEnabled;
                }
            }

        }
        return canShowPopup;
    }

    @Override
    protected BaseDialog createDialog() {

        return  new SetDefaultBrowserDialog(this.manager.getContext()) {

            @Override
            protected void onCancelled() {
                Answers.getInstance().logCustom(
                        new CustomEvent("Set Default").putCustomAttribute(
                                "Action", "Decline"));
            }

            @Override
            protected void onSetDefault() {
                Answers.getInstance().logCustom(
                        new CustomEvent("Set Default").putCustomAttribute(
                                "Action", "Agree"));
                // BRAND is compared exactly, including case, to choose a vendor-specific settings
                // screen; any other brand uses the default helper.
                String brand = android.os.Build.BRAND;

                String launcher = "net.telrero.launcher";

                if (launcher.equals("com.miui.home")) {
                    DefaultBrowserHelper.openMiuiSettings(manager.getContext());
                } else if (brand.equals("Xiaomi")) {
                    DefaultBrowserHelper.openXiaomiSettings(manager.getContext());
                } else {
                    DefaultBrowserHelper.openDefaultSettings(manager.getContext());
                }
            }
        };


    }

    /**
     * Type 0 matches the case in PopupFactory that creates this prompt.
     */
    @Override
    public int getType() {
        return 0;
    }


}
