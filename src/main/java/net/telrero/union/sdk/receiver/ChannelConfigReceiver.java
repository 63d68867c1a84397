/*
 * When a broadcast carries a "referrer" extra, parses it into a ChannelInfo and saves it through
 * SdkManager, but only if private shared preferences do not already hold both a channel id and a
 * sub-channel id.
 */
package net.telrero.union.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.ChannelInfo;
import unnamed.SdkManager;

public class ChannelConfigReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ChannelInfo channel = ChannelInfo.fromReferrer(intent.getStringExtra("referrer"));

        // A referrer that fromReferrer cannot turn into a channel is ignored.
        if (channel == null) return;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = context.getSharedPreferences("Union_SDK_Preferences", 0);
        final String channelId = settings.getString("channel_id", null);
        // A missing or empty value for either key counts as unsaved, so a half-saved pair gets
        // overwritten.
        final String subChannelId = settings.getString("sub_channel_id", null);

        // only store the channel when none has been saved yet
        if (channelId == null || channelId.isEmpty() || subChannelId == null || subChannelId.isEmpty()) {
            SdkManager manager = SdkManager.getInstance(context);
            manager.saveChannel(channel);
        }
    }
}
