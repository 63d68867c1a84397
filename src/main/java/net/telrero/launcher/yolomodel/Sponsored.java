/*
 * Holds one sponsored app as Gson fills it from JSON, with two fields mapped from snake_case keys,
 * and exposes each through a getter.
 */
package net.telrero.launcher.yolomodel;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsored app: name, text, icon, banner and the tracking link that leads to it.
 */
public class Sponsored {
    private String name;
    private String description;
    /**
     * Filled from the JSON key "package_name".
     */
    @SerializedName("package_name")
    private String packageName;
    private String icon;
    private String banner;
    /**
     * Filled from the JSON key "tracking_link".
     */
    @SerializedName("tracking_link")
    private String trackingLink;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getTrackingLink() {
        return trackingLink;
    }
}
