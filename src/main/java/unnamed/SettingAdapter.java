/*
 * ListView adapter over a fixed array of SettingItem rows that picks one of five row layouts from
 * each item's SettingType. getItemViewType groups the types into layouts. getView hands every row
 * to the SettingRowView interface, so each inflated layout root must implement it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.telrero.launcher.R;

public class SettingAdapter extends BaseAdapter {
    private SettingItem items[];

    /**
     * The array is kept as given, so later changes to it show up in the list. A null array makes
     * getCount throw.
     */
    public SettingAdapter(SettingItem[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    public SettingItem getSettingItem(int position) {
        return items[position];
    }

    @Override
    public Object getItem(int position) {
        return getSettingItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the enum ordinal, not the SettingType code, so rows of the same type share an id.
        // For POPULAR_SITES_CARD the ordinal is 33 while its code is 100.
        return items[position].getType().ordinal();
    }

    @Override
    public int getItemViewType(int position) {
        SettingGroup.SettingType type = items[position].getType();
        // Values 0 to 4 select setting_row, setting_row_negative, setting_subtitle, setting_toogle
        // and setting_subtitle_row in getView. For example, VERSION maps to 2 and gets
        // setting_subtitle.
        switch (type){
            case HIGHLIGHT:
                return 0;
            case BASICSETTING:
            case ADVSETTING:
            case DOWNLOAD:
            case ABOUT:
                return 1;
            case URL_BOX:
            case COPYRIGHT:
            case TERM_PRIVACY:
            case ANDROID_LISCENCE:
            case CHROMIUM_LISCENCE:
            case SQUARE_LISCENCE:
            case HPHOST_LISCENCE:
            case SNACKTORY_LISCENCE:
            case MIT_LISCENCE:
            case VERSION:
            case RATE:
            case SETTING_SHARE:
            case YOLO_FACEBOOK:
            case DOWNLOAD_LOCATION:
            case SEARCH_ENGINE:
                return 2;
            case OPEN_LINK:
            case COOKIE:
            case RESOTRELOSTTAB:
            case LOCATIONACCESS:
            case HIDESTATUSBAR:
            case JAVASCRIPT:
            case POPULAR_SITES_CARD:
            case SMALL_SPONSORED_CARD:
            case BREAKING_NEWS_CARD:
            case NEWS_SITES_LIST_CARD:
            case BIG_SPONSORED_CARD:
            case ENTERTAINMENT_SITES_LIST_CARD:
            case BUSINESS_NEWS_CARD:
            case SPORT_NEWS_CARD:
            case ENTERTAINMENT_NEWS_CARD:
            case WORLD_NEWS:
            case FUNNY_NEWS:
            case VIDEO_NEWS:
                return 3;
            case TEXT_SIZE_SCALE:
                return 4;
        }
        // Unlisted types such as DEFAULT, FEEDBACK, LISCENSE, CLEARCACHE, CLEARHISTORY,
        // CLEARCOOKIES and IMPORTBOOKMARKS fall through to type 0. A null type throws at the
        // switch.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 4, since ListView keeps a
        // separate recycle pool per type.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated only when none is reused. Every row is then bound to its item.
        if (convertView == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.setting_row, parent, false);

            } else if (type == 1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.setting_row_negative, parent, false);
            } else if (type == 2) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.setting_subtitle, parent, false);
            } else if (type == 3) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.setting_toogle, parent, false);
            } else if (type == 4) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.setting_subtitle_row, parent, false);
            }
        }
        ((SettingRowView) convertView).bind(getSettingItem(position));
        return convertView;
    }
}
