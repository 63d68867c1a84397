/*
 * Maps an activity-result event to the drawable its item shows. The shared ItemTypeResolver
 * classifies the event, and each recognised type has its own icon.
 */
package unnamed;

import net.telrero.launcher.R;

/**
 * The preview icon of a home widget item inside a folder: the icon its widget shows.
 */
public class ResultIcons {
    public static int iconFor(ActivityResultEvent event) {
        switch (ItemTypeResolver.instance.typeOf(event)) {
            case ItemTypeResolver.WEATHER:
                return R.drawable.weather_clear;
            case ItemTypeResolver.BANNER_ADS:
                return R.drawable.ic_banner_yolo;
            case ItemTypeResolver.BOOST:
                return R.drawable.boost;
            case ItemTypeResolver.QUICK_SETTINGS:
                return R.drawable.controls_appicon;
            case ItemTypeResolver.EFFECT:
                return R.drawable.screen_effect_setting;
            case ItemTypeResolver.UPDATE:
                return R.drawable.yolo_tools_update;
            case ItemTypeResolver.EVENT:
                return R.drawable.ic_pigxu;
            case ItemTypeResolver.MORE_APPS:
                return R.drawable.more_apps_icon;
            case ItemTypeResolver.MASCOM:
                return R.drawable.icon_mascom;
            // Any type not listed above, including ones added to the resolver later, gets the add
            // drawable.
            default:
                return R.drawable.ic_yolo_add;
        }
    }
}
