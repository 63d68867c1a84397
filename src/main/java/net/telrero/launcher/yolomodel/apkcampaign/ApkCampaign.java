/*
 * Holds a promoted app parsed from JSON: its id, a nested Source with package, label and icon, and
 * a tracking URL exposed through Trackable. Equality and hashing use the id only, so copies of one
 * campaign collapse in sets and maps.
 */
package net.telrero.launcher.yolomodel.apkcampaign;

import com.google.gson.annotations.SerializedName;

import unnamed.UrlRedirectThread;

/**
 * An app promoted for a folder's category.
 */
public class ApkCampaign implements UrlRedirectThread.Trackable {
    private String id;
    private Source source;
    @SerializedName("tracking_url")
    private String trackingUrl;

    public Source getSource() {
        return source;
    }

    @Override
    public String getTrackingUrl() {
        return trackingUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Two campaigns are equal only when both have the same non-null id; a campaign without an
        // id equals nothing, not even itself.
        return o instanceof ApkCampaign && id != null && id.equals(((ApkCampaign) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * The app itself, as given under "source" in the JSON.
     */
    public static class Source {
        @SerializedName("package_name")
        private String packageName;
        private String label;
        private String icon;

        public String getPackageName() {
            return packageName;
        }

        public String getLabel() {
            return label;
        }

        public String getIcon() {
            return icon;
        }
    }
}
