/*
 * Holds one app's details as parsed by Gson from JSON. @SerializedName maps snake_case keys such
 * as "full_description" to fields, and @Expose marks what an exposure-filtered Gson reads and
 * writes. Two fields, hasYoutubeThumbnail and promoteVideoImageLink, carry no @Expose. Under a
 * Gson built with excludeFieldsWithoutExposeAnnotation they are neither filled nor written, so app
 * code sets them through setters. Besides plain accessors, two helpers pick single values out of
 * lists: the android package and the first friend suggestion.
 */
package net.telrero.launcher.yolomodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppDetail {

    /**
     * Read from the JSON "packages" array; getPackageInfo searches it rather than callers indexing
     * it.
     */
    @SerializedName("packages")
    @Expose
    private List<AppPackageInfo> appPackageInfos;

    @Expose
    private Category category;

    @Expose
    @SerializedName("promote_video_url")
    private String promoteVideoUrl;

    @Expose
    private String title;

    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a map for an object,
     * a list for an array, a String, or a Double for a number.
     */
    @Expose
    @SerializedName("content_rating")
    private Object contentRating;

    @Expose
    @SerializedName("full_description")
    private String fullDescription;

    @Expose
    @SerializedName("time_update")
    private String timeUpdate;

    @Expose
    @SerializedName("gg_id")
    private String ggId;

    @Expose
    @SerializedName("short_description")
    private String shortDescription;

    @Expose
    private Screenshots screenshots;

    @Expose
    @SerializedName("friend_suggests")
    private List<String> friendSuggests;

    /**
     * Primitive int, so an absent "total_player" key leaves 0, the same as an explicit zero;
     * reviewNum behaves alike.
     */
    @Expose
    @SerializedName("total_player")
    private int totalPlayer;

    @Expose
    private String id;

    @Expose
    private Developer developer;

    @Expose
    @SerializedName("reviews_num")
    private int reviewNum;

    /**
     * Boxed Float, so a missing "rating" stays null and can be told apart from a rating of 0.
     */
    @Expose
    @SerializedName("rating")
    private Float rating;

    @Expose
    @SerializedName("video_image")
    private String videoImage;

    private boolean hasYoutubeThumbnail;

    private String promoteVideoImageLink;

    public List<AppPackageInfo> getAppPackageInfos() {
        return appPackageInfos;
    }

    public void setAppPackageInfos(List<AppPackageInfo> appPackageInfos) {
        this.appPackageInfos = appPackageInfos;
    }

    /**
     * Returns the first entry whose platform equals "android" ignoring case. For platforms [ios,
     * Android] it returns the second entry, and it returns null when the list is null or nothing
     * matches.
     */
    public AppPackageInfo getPackageInfo() {
        if (appPackageInfos != null) {
            for (AppPackageInfo info : appPackageInfos) {
                if (info.getPlatform().equalsIgnoreCase("android")) {
                    return info;
                }
            }
        }

        return null;
    }

    public Category getCategory() {
        return this.category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getPromoteVideoUrl() {
        return this.promoteVideoUrl;
    }

    public void setPromoteVideoUrl(String promoteVideoUrl) {
        this.promoteVideoUrl = promoteVideoUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getContentRating() {
        return this.contentRating;
    }

    public void setContentRating(Object contentRating) {
        this.contentRating = contentRating;
    }

    public String getFullDescription() {
        return this.fullDescription;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public String getTimeUpdate() {
        return this.timeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public String getGgId() {
        return this.ggId;
    }

    public void setGgId(String ggId) {
        this.ggId = ggId;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public Screenshots getScreenshots() {
        return this.screenshots;
    }

    public void setScreenshots(Screenshots screenshots) {
        this.screenshots = screenshots;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Developer getDeveloper() {
        return this.developer;
    }

    public void setDeveloper(Developer developer) {
        this.developer = developer;
    }

    public String getPromoteVideoImageLink() {
        return promoteVideoImageLink;
    }

    public void setPromoteVideoImageLink(String promoteVideoImageLink) {
        this.promoteVideoImageLink = promoteVideoImageLink;
    }

    /**
     * Setter without the "set" prefix; writes the same field as setHasYoutubeThumbnail, so either
     * can be used.
     */
    public void hasYoutubeThumbnail(boolean hasYoutubeThumbnail) {
        this.hasYoutubeThumbnail = hasYoutubeThumbnail;
    }

    public boolean isHasYoutubeThumbnail() {
        return hasYoutubeThumbnail;
    }

    public void setHasYoutubeThumbnail(boolean hasYoutubeThumbnail) {
        this.hasYoutubeThumbnail = hasYoutubeThumbnail;
    }

    public int getTotalPlayer() {
        return totalPlayer;
    }

    public void setTotalPlayer(int totalPlayer) {
        this.totalPlayer = totalPlayer;
    }

    public List<String> getFriendSuggests() {
        return friendSuggests;
    }

    public void setFriendSuggests(List<String> friendSuggests) {
        this.friendSuggests = friendSuggests;
    }

    /**
     * Returns the first suggestion, or null when the list is null or empty, so callers need no
     * size check.
     */
    public CharSequence getFriendSuggest() {
        return friendSuggests != null && friendSuggests.size() > 0 ? friendSuggests.get(0) : null;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }


}
