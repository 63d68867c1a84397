package unnamed;

/**
 * Kinds of quick setting, each holding a string key that fromValue maps back to the constant.
 */
public enum SettingType {
    /**
     * Indicates that the setting is unknown.
     */
    UNKNOWN("unknow"),
    /**
     * The setting is an implementation of wifi
     */
    WIFI("wifi"),
    /**
     * The setting is an implementation of data connectivity.
     */
    MOBILE_DATA("mobile_data"),
    /**
     * The setting is an implementation of Bluetooth.
     */
    BLUETOOTH("bluetooth"),
    /**
     * The setting is an implementation of GPS.
     */
    GPS("gps"),
    /**
     * The setting is an implementation of Auto-Sync.
     */
    AUTO_SYNC("auto_sync"),
    /**
     * Settings member shortcut
     */
    SETTINGS("settings"),
    /**
     * Change brightness
     */
    BRIGHTNESS("brightness"),
    /**
     * Change auto brightness
     */
    AUTO_BRIGHTNESS("auto_brightness"),
    /**
     * Change ringer
     */
    RINGER_MODE("ringer"),
    /**
     * Change airplane
     */
    AIRPLANE_MODE("air_plane"),
    /**
     * Change wifi hotspot
     */
    WIFI_HOTSPOT("wifi_hotspot"),

    /**
     * use led as a torch
     */
    FLASH_TORCH("flash"),

    AUTO_ROTATE("auto_rotate"),
    BOOSTUP("boostup"),
    VIBRATE("vibrate"),
    DATA_USAGE("data_usage"),
    APPS_MANAGER("apps_manager");

    /**
     * Keys don't always match constant names: AIRPLANE_MODE holds "air_plane", RINGER_MODE
     * "ringer", FLASH_TORCH "flash".
     */
    private String value;

    SettingType(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive. Any unmatched key, including "unknow" held by UNKNOWN
     * itself, gives UNKNOWN. A null key throws NullPointerException, since a String switch
     * dereferences it. A key added to the enum must also be added here, or it maps to UNKNOWN.
     */
    public static SettingType fromValue(String value) {
        switch (value) {
            case "wifi":
                return WIFI;
            case "mobile_data":
                return MOBILE_DATA;
            case "bluetooth":
                return BLUETOOTH;
            case "gps":
                return GPS;
            case "auto_sync":
                return AUTO_SYNC;
            case "settings":
                return SETTINGS;
            case "brightness":
                return BRIGHTNESS;
            case "auto_brightness":
                return AUTO_BRIGHTNESS;
            case "ringer":
                return RINGER_MODE;
            case "air_plane":
                return AIRPLANE_MODE;
            case "wifi_hotspot":
                return WIFI_HOTSPOT;
            case "flash":
                return FLASH_TORCH;
            case "auto_rotate":
                return AUTO_ROTATE;
            case  "boostup":
                return BOOSTUP;
            case "vibrate":
                return VIBRATE;
            case "data_usage":
                return DATA_USAGE;
            case "apps_manager":
                return APPS_MANAGER;
            default:
                return UNKNOWN;
        }
    }
}
