/*
 * Retrofit declaration for the pigxu position campaign request. It sends every identifier as a
 * query parameter and parses the body directly into PigxuCampaign rather than into a ListResponse
 * wrapper.
 */
package net.telrero.launcher.yolonetwork.pigxu;

import net.telrero.launcher.yolomodel.pigxucampaign.PigxuCampaign;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PigxuInterface {
    /**
     * Has no path placeholders: the channel and sub-channel ids go in the query string, and any
     * null value is left out.
     */
    @GET("/ads_campaign_api/campaign/pigxu/position")
    Call<PigxuCampaign> getCampaign(@Query("channel_id") String channelId,
                                    @Query("sub_channel_id") String subChannelId,
                                    @Query("device_id") String deviceId,
                                    @Query("product_version") String productVersion,
                                    @Query("product_id") String productId);
}
