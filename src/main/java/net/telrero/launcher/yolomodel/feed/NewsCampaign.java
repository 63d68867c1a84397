/*
 * Holds one campaign card as parsed from JSON, and supplies a tracking URL and an Extra with a
 * banner to its readers.
 */
package net.telrero.launcher.yolomodel.feed;

import com.google.gson.annotations.SerializedName;

import unnamed.UrlRedirectThread;

/**
 * A campaign card of a "list_campaigns" news row.
 */
public class NewsCampaign implements UrlRedirectThread.Trackable {
    private String title;
    private String description;
    /** "campaign_view" or "install". */
    private String type;
    private String icon;
    private String url;
    @SerializedName("tracking_url")
    private String trackingUrl;
    private Extra extra;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getTrackingUrl() {
        // The card's own URL is tracked when no tracking URL was given.
        return trackingUrl != null ? trackingUrl : url;
    }

    public Extra getExtra() {
        // Never null: a missing extra yields an empty Extra whose banner is null.
        return extra != null ? extra : new Extra();
    }

    public static class Extra {
        private String banner;

        public String getBanner() {
            return banner;
        }
    }
}
