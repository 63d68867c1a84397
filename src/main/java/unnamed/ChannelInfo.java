package unnamed;

import android.net.Uri;

/**
 * Attribution channel: ids and utm values, from preferences, assets or an install referrer.
 */
public class ChannelInfo {
    public String channelId;
    public String subChannelId;
    public String utmSource;
    public String utmCampaign;
    public String utmContent;
    public String utmTerm;
    public String utmMedium;

    /**
     * Reads the referrer's query ("channel_id=..&sub_channel_id=..&utm_source=.."); null when it names no channel.
     */
    public static ChannelInfo fromReferrer(String referrer) {
        if (referrer == null || referrer.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse("?" + Uri.decode(referrer));
        ChannelInfo ci = new ChannelInfo();
        ci.channelId = uri.getQueryParameter("channel_id");
        ci.subChannelId = uri.getQueryParameter("sub_channel_id");
        if (ci.channelId == null || ci.channelId.isEmpty()) {
            return null;
        }
        ci.utmSource = uri.getQueryParameter("utm_source");
        ci.utmCampaign = uri.getQueryParameter("utm_campaign");
        ci.utmContent = uri.getQueryParameter("utm_content");
        ci.utmTerm = uri.getQueryParameter("utm_term");
        ci.utmMedium = uri.getQueryParameter("utm_medium");
        return ci;
    }
}
