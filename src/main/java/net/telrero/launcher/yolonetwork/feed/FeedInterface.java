/*
 * Retrofit declarations for the launcher feed's web content: breaking news, sponsored campaign
 * items, site lists and section content. Each method only builds a Call; nothing is sent until the
 * caller executes or enqueues it.
 */
package net.telrero.launcher.yolonetwork.feed;

import net.telrero.launcher.yolomodel.Site;
import net.telrero.launcher.yolomodel.Sponsored;
import net.telrero.launcher.yolomodel.feed.Feed;
import net.telrero.launcher.yolomodel.feed.FunnyData;
import net.telrero.launcher.yolomodel.feed.VideoResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import unnamed.ListResponse;

public interface FeedInterface {
    /**
     * limit and offset are primitive ints, so they are always sent, even when they are 0. format
     * and topic are dropped from the URL when null.
     */
    @GET("/common/webstore/breaking_news")
    Call<ListResponse<Feed>> getNews(
            @Query("format") String format,
            @Query("topic") String topic,
            @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * The two ids fill the path. The rest, including the utm_ tracking values, are query
     * parameters that are left out when null.
     */
    @GET("/ads_campaign_api/campaign/{channel_id}/{sub_channel_id}")
    Call<ListResponse<Sponsored>> getSponsored(
            @Path("channel_id") String channelId,
            @Path("sub_channel_id") String subChannelId,
            @Query("ref_id") String refId,
            @Query("product_id") String productId,
            @Query("ref_brand") String refBrand,
            @Query("ref_os_version") String refOsVersion,
            @Query("utm_source") String source,
            @Query("utm_campaign") String campaign,
            @Query("utm_term") String term,
            @Query("utm_content") String content,
            @Query("utm_medium") String medium);

    /**
     * Three methods call this same section path. The category argument selects the content, and
     * the declared return type decides how Gson parses the body, here as a list of Site.
     */
    @GET("/common/webstore/section")
    Call<ListResponse<Site>> getSitesByCategory(@Query("category") String category);

    /**
     * A separate store path; limit is always sent because it is a primitive int.
     */
    @GET("/common/webstore/store/topsite")
    Call<ListResponse<Site>> getPopularSites(@Query("category") String category, @Query("limit") int limit);

    /**
     * Same section path, parsed as a VideoResponse. The next argument is sent as a query parameter
     * alongside category and is left out when null.
     */
    @GET("/common/webstore/section")
    Call<VideoResponse> getVideoNews(@Query("category") String category, @Query("next") String next);

    /**
     * Same section path again, parsed as FunnyData, with category as the only parameter.
     */
    @GET("/common/webstore/section")
    Call<FunnyData> getFunnyNews(@Query("category") String category);
}
