/*
 * Gson data model for a news response: a result code, two ids, a more-results value and the list
 * of News items read from the JSON key "list".
 */
package net.telrero.launcher.yolomodel.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HeadLine {
    @Expose @SerializedName("code")
    private Integer code;
    @Expose @SerializedName("ulid")
    private String ulid;
    @Expose @SerializedName("dlid")
    private String dlid;
    /**
     * Kept as an Integer rather than a boolean, so it holds whatever number the server sends and
     * stays null when the key is absent.
     */
    @Expose @SerializedName("hasmore")
    private Integer hasmore;
    /**
     * Starts as an empty list, so a response without a "list" key gives an empty list rather than
     * null.
     */
    @Expose @SerializedName("list")
    private List<News> news = new ArrayList<News>();

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getUlid() {
        return ulid;
    }

    public void setUlid(String ulid) {
        this.ulid = ulid;
    }

    public String getDlid() {
        return dlid;
    }

    public void setDlid(String dlid) {
        this.dlid = dlid;
    }

    public Integer getHasmore() {
        return hasmore;
    }

    public void setHasmore(Integer hasmore) {
        this.hasmore = hasmore;
    }

    public List<News> getNews() {
        return news;
    }

    /**
     * Replaces the list reference itself; passing null makes getNews return null.
     */
    public void setNews(List<News> news) {
        this.news = news;
    }
}
