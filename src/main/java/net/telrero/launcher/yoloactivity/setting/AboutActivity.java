/*
 * Builds the About screen as a list of text rows and reacts to taps on them. createSettingItems
 * supplies the rows, which the inherited setup turns into the on-screen list, and onSettingClick
 * receives the row's type when one is tapped. Share opens a chooser for a plain-text message, the
 * license row opens LiscenceActivity, and each other listed row closes the screen.
 */
package net.telrero.launcher.yoloactivity.setting;

import android.content.Intent;
import android.content.pm.PackageManager;

import net.telrero.launcher.R;

import unnamed.SettingGroup;
import unnamed.SettingItem;
import unnamed.TextSettingItem;

public class AboutActivity extends YoloSettingActivity {

    @Override
    protected SettingItem[] createSettingItems() {
        // Falls back to 1.0 when the package lookup fails, so the version row still shows a value.
        String appVersion = "1.0";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each row is keyed by its SettingType, which onSettingClick switches on; the license row
        // is a plain SettingItem with no text line.
        return new SettingItem[]{
                new TextSettingItem(SettingGroup.SettingType.VERSION, -1, R.string.version, appVersion, null),
                new TextSettingItem(SettingGroup.SettingType.SETTING_SHARE, -1, R.string.share_title, getString(R.string.share_explain), null),
                new TextSettingItem(SettingGroup.SettingType.RATE, -1, R.string.rate_us_title, getString(R.string.rate_us_explain), null),
                new TextSettingItem(SettingGroup.SettingType.FEEDBACK, -1, R.string.feedback_title, getString(R.string.feedback_explain), null),
                new TextSettingItem(SettingGroup.SettingType.YOLO_FACEBOOK, -1, R.string.facebook_title, getString(R.string.facebook_explain), null),
                new SettingItem(SettingGroup.SettingType.LISCENSE, -1, R.string.license, null),
                new TextSettingItem(SettingGroup.SettingType.TERM_PRIVACY, -1, R.string.terms_privacy_title, getString(R.string.terms_privacy_explain), null),
                new TextSettingItem(SettingGroup.SettingType.COPYRIGHT, -1, R.string.copyright_title, getString(R.string.copyright_explain), null),
        };
    }

    @Override
    public void onSettingClick(SettingGroup.SettingType type, SettingItem item) {

        switch (type) {
            case YOLO_FACEBOOK:
                finish();
                break;
            case TERM_PRIVACY:
                finish();
                break;

            case SETTING_SHARE:
                // A text/plain ACTION_SEND lets any app that accepts shared text take the subject
                // and message.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.about_share_subject));
                // The download link is appended, after a space, to the localized share message.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.about_share_messgae) + " https://app-share.example/get");
                // Wrapping the intent in a chooser asks the user to pick the target app each time,
                // with the localized title shown on top.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.about_share_title)));
                break;
            case LISCENSE:
                startActivity(new Intent(this, LiscenceActivity.class));
                break;
            case RATE:
                finish();
                break;
            case COPYRIGHT:
                finish();
                break;
            case VERSION:
                finish();
                break;
            case FEEDBACK:
                finish();
                break;
        }

    }
}
