/*
 * Lists third-party license notices, one text row per project with the license name beneath it.
 * Tapping a row that has a case in onSettingClick opens a web page through openUrl, which also
 * closes this screen.
 */
package net.telrero.launcher.yoloactivity.setting;

import android.content.Intent;
import android.net.Uri;

import net.telrero.launcher.R;

import unnamed.SettingGroup;
import unnamed.SettingItem;
import unnamed.TextSettingItem;

public class LiscenceActivity extends YoloSettingActivity {

    @Override
    protected SettingItem[] createSettingItems() {
        // The rows differ only in title and license text; onSettingClick uses the SettingType on
        // each row to pick the page.
        return new SettingItem[]{
                new TextSettingItem(SettingGroup.SettingType.ANDROID_LISCENCE, -1, R.string.android_open_source_project, getString(R.string.license_apache), null),
                new TextSettingItem(SettingGroup.SettingType.CHROMIUM_LISCENCE, -1, R.string.chromium_open_source_project, getString(R.string.license_bsd), null),
                new TextSettingItem(SettingGroup.SettingType.SQUARE_LISCENCE, -1, R.string.square_open_source_project, getString(R.string.license_apache), null),
                new TextSettingItem(SettingGroup.SettingType.HPHOST_LISCENCE, -1, R.string.hphosts_ad_server_list, getString(R.string.freeware), null),
                new TextSettingItem(SettingGroup.SettingType.SNACKTORY_LISCENCE, -1, R.string.snacktory, getString(R.string.license_apache), null),
                new TextSettingItem(SettingGroup.SettingType.MIT_LISCENCE, -1, R.string.jsoup, getString(R.string.mit_license), null),
        };
    }

    @Override
    public void onSettingClick(SettingGroup.SettingType type, SettingItem item) {
        switch (type) {
            case ANDROID_LISCENCE:
                openUrl("http://www.apache.org/licenses/LICENSE-2.0");
                break;
            case CHROMIUM_LISCENCE:
                openUrl("http://src.chromium.org/viewvc/chrome/trunk/src/LICENSE");
                break;
            case SQUARE_LISCENCE:
                openUrl("http://square.github.io/");
                break;
            case HPHOST_LISCENCE:
                openUrl("http://hosts-file.net/");
                break;
            case SNACKTORY_LISCENCE:
                openUrl("http://jsoup.org/license");
                break;

        }

    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW for it. FLAG_ACTIVITY_NEW_TASK puts
     * that app in its own task, and finish then removes this list from the back stack, so going
     * back does not return to it.
     */
    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
