/*
 * Requests a campaign for this install. Channel and device details from the SdkManager singleton,
 * plus the app's package name, go to PigxuInterface with body logging on. The parsed result
 * reaches the listener asynchronously through enqueue.
 */
package unnamed;

import android.content.Context;

import net.telrero.launcher.yolomodel.pigxucampaign.PigxuCampaign;
import net.telrero.launcher.yolonetwork.pigxu.PigxuInterface;

import retrofit.Call;

public class PigxuCampaignLoader {

  public static void loadCampaign(Context context, BaseCallback<PigxuCampaign> listener) {
    ChannelInfo channel = SdkManager.getInstance(context).getChannel();
    DeviceInfo deviceInfo = SdkManager.getInstance(context).getDeviceInfo();
    PigxuInterface campaignInterface = ApiServiceFactory.create(PigxuInterface.class,
        "https://api.launcher.example/", true);
    Call<PigxuCampaign> campaignCall =
        campaignInterface.getCampaign(channel.channelId, channel.subChannelId,
            deviceInfo.getDeviceId(), deviceInfo.getClientVersion(), context.getPackageName());
    campaignCall.enqueue(listener);
  }
}
