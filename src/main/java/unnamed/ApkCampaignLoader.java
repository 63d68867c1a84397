/*
 * Asks the campaign service for APK campaigns matching this install. It sends channel and device
 * details from the SdkManager singleton, the network name and the app's package name. The list
 * arrives asynchronously at the given callback.
 */
package unnamed;

import android.content.Context;

import net.telrero.launcher.yolomodel.apkcampaign.ApkCampaign;
import net.telrero.launcher.yolonetwork.campaign.CampaignInterface;

import retrofit.Call;

public class ApkCampaignLoader {

  public static void loadCampaign(Context context, String network,
      ListResponseCallback<ApkCampaign> listener) {
    ChannelInfo channel = SdkManager.getInstance(context).getChannel();
    DeviceInfo deviceInfo = SdkManager.getInstance(context).getDeviceInfo();
    CampaignInterface campaignInterface = ApiServiceFactory.create(CampaignInterface.class,
        "https://api.launcher.example/", true);
    // The network name is lowercased before sending, so callers may pass it in any case.
    Call<ListResponse<ApkCampaign>> campaignCall =
        campaignInterface.getCampaign(channel.channelId, channel.subChannelId, network.toLowerCase(),
            deviceInfo.getDeviceId(), deviceInfo.getModel(), deviceInfo.getBrand(),
            deviceInfo.getOsVersion(), deviceInfo.getClientVersion(), context.getPackageName());
    campaignCall.enqueue(listener);
  }
}
