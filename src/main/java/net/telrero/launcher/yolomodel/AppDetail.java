package net.telrero.launcher.yolomodel;

import java.util.List;

import unnamed.JsonField;
import unnamed.JsonName;

public class AppDetail {

    @JsonName(a = "packages")
    @JsonField
    private List<AppPackageInfo> appPackageInfos;

    @JsonField
    private Category category;

    @JsonField
    @JsonName(a = "promote_video_url")
    private String promoteVideoUrl;

    @JsonField
    private String title;

    @JsonField
    @JsonName(a = "content_rating")
    private Object contentRating;

    @JsonField
    @JsonName(a = "full_description")
    private String fullDescription;

    @JsonField
    @JsonName(a = "time_update")
    private String timeUpdate;

    @JsonField
    @JsonName(a = "gg_id")
    private String ggId;

    @JsonField
    @JsonName(a = "short_description")
    private String shortDescription;

    @JsonField
    private Screenshots screenshots;

    @JsonField
    @JsonName(a = "friend_suggests")
    private List<String> friendSuggests;

    @JsonField
    @JsonName(a = "total_player")
    private int totalPlayer;

    @JsonField
    private String id;

    @JsonField
    private Developer developer;

    @JsonField
    @JsonName(a = "reviews_num")
    private int reviewNum;

    @JsonField
    @JsonName(a = "rating")
    private Float rating;

    @JsonField
    @JsonName(a = "video_image")
    private String videoImage;

    private boolean hasYoutubeThumbnail;

    private String promoteVideoImageLink;

    public List<AppPackageInfo> getAppPackageInfos() {
        return appPackageInfos;
    }

    public void setAppPackageInfos(List<AppPackageInfo> appPackageInfos) {
        this.appPackageInfos = appPackageInfos;
    }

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
