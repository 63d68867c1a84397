/*
 * Retrofit declaration of one GET request that fetches launcher APK campaigns for a channel and
 * sub-channel, tagged with device and client details, with the result wrapped in a ListResponse.
 */
package net.telrero.launcher.yolonetwork.campaign;

import net.telrero.launcher.yolomodel.apkcampaign.ApkCampaign;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import unnamed.ListResponse;

public interface CampaignInterface {
    /**
     * The two ids fill the {channel_id} and {sub_channel_id} path segments, and Retrofit throws if
     * either is null. Every other argument becomes a query parameter, and Retrofit leaves out any
     * query whose value is null.
     */
    @GET("/ads_campaign_api/campaign/launcher/{channel_id}/{sub_channel_id}")
    Call<ListResponse<ApkCampaign>> getCampaign(
                        @Path("channel_id") String channelId,
                        @Path("sub_channel_id") String subChannelId,
                        @Query("category") String category,
                        @Query("ref_id") String refId,
                        @Query("model") String model,
                        @Query("brand") String brand,
                        @Query("os_version") String osVersion,
                        @Query("client_version") String clientVersion,
                        @Query("product_id") String productId);
}
