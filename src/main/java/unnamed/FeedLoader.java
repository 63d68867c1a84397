/*
 * Starts asynchronous feed requests. Each method builds a FeedInterface proxy through
 * ApiServiceFactory, fixes the query's literal parameters and enqueues the call so the result
 * reaches the given callback. List endpoints use ListResponseCallback, so empty lists arrive as
 * errors; the funny and video feeds use a plain BaseCallback. Because the factory toggles logging
 * on a shared client, each call here also switches body logging for other services.
 */
package unnamed;

import android.content.Context;

import net.telrero.launcher.yolomodel.Site;
import net.telrero.launcher.yolomodel.Sponsored;
import net.telrero.launcher.yolomodel.feed.Feed;
import net.telrero.launcher.yolomodel.feed.FunnyData;
import net.telrero.launcher.yolomodel.feed.VideoResponse;
import net.telrero.launcher.yolonetwork.feed.FeedInterface;

public class FeedLoader {

  public static void loadPopularSites(ListResponseCallback<Site> onResponse) {
    FeedInterface feedInterface = ApiServiceFactory.create(FeedInterface.class);
    // Asks for 10 entries under the fixed "topsite" key.
    feedInterface.getPopularSites("topsite", 10)
        .enqueue(onResponse);
  }

  public static void loadNewsSites(ListResponseCallback<Site> onResponse) {
    FeedInterface feedInterface = ApiServiceFactory.create(FeedInterface.class);
    feedInterface.getSitesByCategory("news").enqueue(onResponse);
  }

  public static void loadEntertainmentSites(ListResponseCallback<Site> onResponse) {
    FeedInterface feedInterface = ApiServiceFactory.create(FeedInterface.class);
    feedInterface.getSitesByCategory("entertainment").enqueue(onResponse);
  }

  public static void loadNews(String feedId, ListResponseCallback<Feed> onResponse, int pageSize,
      int page) {
    FeedInterface feedInterface =
        ApiServiceFactory.create(FeedInterface.class, true);
    // The page number counts from zero and is turned into an item offset: page 2 with pageSize 20
    // asks for items starting at offset 40.
    feedInterface.getNews("json", feedId, pageSize, page * pageSize).enqueue(onResponse);
  }

  public static void loadFunnyNews(BaseCallback<FunnyData> onResponse) {
    FeedInterface feedInterface = ApiServiceFactory.create(FeedInterface.class);
    feedInterface.getFunnyNews("funny").enqueue(onResponse);
  }

  public static void loadVideoNews(String feedId, BaseCallback<VideoResponse> onResponse) {
    FeedInterface feedInterface = ApiServiceFactory.create(FeedInterface.class);
    feedInterface.getVideoNews("video", feedId).enqueue(onResponse);
  }

  public static void loadSponsored(Context context, ListResponseCallback<Sponsored> onResponse) {
    SdkManager sdkManager = SdkManager.getInstance(context);
    ChannelInfo channel = sdkManager.getChannel();
    DeviceInfo deviceInfo = sdkManager.getDeviceInfo();
    // Sponsored content is requested with the channel's utm fields together with device id,
    // product id, brand and OS version.
    FeedInterface feedInterface = ApiServiceFactory.create(FeedInterface.class,
        "http://api.launcher.example/", true);
    feedInterface.getSponsored(channel.channelId, channel.subChannelId, deviceInfo.getDeviceId(),
        deviceInfo.getProductId(), deviceInfo.getBrand(), deviceInfo.getOsVersion(),
        channel.utmSource, channel.utmCampaign, channel.utmTerm, channel.utmContent,
        channel.utmMedium).enqueue(onResponse);
  }
}
