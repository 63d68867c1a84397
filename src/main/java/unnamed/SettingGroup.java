/*
 * Holds an array of SettingItem rows and installs them into a SettingGroupView by wrapping them in
 * a new SettingAdapter. It also defines SettingType, the kinds of setting rows. setItems must run
 * before applyTo, or the adapter receives a null array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.yoloview.setting.SettingGroupView;

public class SettingGroup {
    private SettingItem[] items;

    public void setItems(SettingItem[] items) {
        this.items = items;
    }

    public void applyTo(SettingGroupView settingGroupView) {
        settingGroupView.setAdapter(new SettingAdapter(items));
    }

    public int getItemHeight() {
        // Fixed sizes in unstated units; nothing here derives them from the items.
        return 80;
    }

    public int getItemWidth() {
        return 150;
    }

    public static enum SettingType {
        DEFAULT(0), HIGHLIGHT(1), DOWNLOAD(2), BASICSETTING(3), ADVSETTING(4), ABOUT(5), DOWNLOAD_LOCATION(6)
        , JAVASCRIPT(7), SEARCH_ENGINE(8), OPEN_LINK(9), URL_BOX(10), VERSION(11), SETTING_SHARE(12), RATE(13)
        , FEEDBACK(14), YOLO_FACEBOOK(15), LISCENSE(16), TERM_PRIVACY(17), COPYRIGHT(18), COOKIE(19), RESOTRELOSTTAB(20)
        , HIDESTATUSBAR(21), LOCATIONACCESS(22), ANDROID_LISCENCE(23), CHROMIUM_LISCENCE(24), HPHOST_LISCENCE(25), SNACKTORY_LISCENCE(26), MIT_LISCENCE(27),
        SQUARE_LISCENCE(28), CLEARCACHE(29), CLEARHISTORY(30),
        CLEARCOOKIES(31), IMPORTBOOKMARKS(32), POPULAR_SITES_CARD(100), SMALL_SPONSORED_CARD(101),
        BREAKING_NEWS_CARD(102), NEWS_SITES_LIST_CARD(103),
        BIG_SPONSORED_CARD(104), ENTERTAINMENT_SITES_LIST_CARD(105), BUSINESS_NEWS_CARD(106),SPORT_NEWS_CARD(107) ,
        ENTERTAINMENT_NEWS_CARD(108), WORLD_NEWS(109), FUNNY_NEWS(110),
        VIDEO_NEWS(111),TEXT_SIZE_SCALE(112);


        /**
         * Numeric id per type. It equals the ordinal up to IMPORTBOOKMARKS (32), then jumps to 100
         * for the card types.
         */
        private int code;

        private static final List<SettingType> getDialogTypes() {
            // A new list is built on every call, so each opensDialog check allocates one.
            return Arrays.asList(DOWNLOAD_LOCATION,SEARCH_ENGINE,URL_BOX,TEXT_SIZE_SCALE);
        }

        private SettingType(int code) {
            this.code = code;
        }

        public boolean opensDialog() {
            // True only for DOWNLOAD_LOCATION, SEARCH_ENGINE, URL_BOX and TEXT_SIZE_SCALE.
            return getDialogTypes().contains(this);
        }

        public int getCode() {
            return code;
        }

    }
}
