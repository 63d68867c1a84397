/*
 * Holds one news-row item as parsed from JSON: a story or a list of campaign cards chosen by type.
 * The static onClick opens the item's URL.
 */
package net.telrero.launcher.yolomodel.feed;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.DeviceUtils;

/**
 * A news row: a story ("news") or a row of campaigns ("list_campaigns").
 */
public class Feed {
    private String id;
    private String type;
    private String title;
    private String from;
    /** Epoch seconds. */
    private Long updated;
    private String image;
    private String url;
    @SerializedName("campaign_list")
    private List<NewsCampaign> campaignList;

    public String getType() {
        // A missing type is read as "news".
        return type == null ? "news" : type;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public Long getUpdated() {
        return updated;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public List<NewsCampaign> getCampaignList() {
        return campaignList;
    }

    /**
     * Does nothing when the item has no URL.
     */
    public static void onClick(Context context, Feed feed) {
        if (feed.getUrl() != null) {
            DeviceUtils.openUrl(context, feed.getUrl());
        }
    }
}
