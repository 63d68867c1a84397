/*
 * Handles a broadcast carrying a "referrer" string extra: it stores a referrer that parses, prints
 * the raw value, and then passes the same intent to the tracking library's ReferrerReceiver.
 */
package net.telrero.launcher.channeling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Referrer;
import unnamed.ReferrerStore;

import vn.soldavio.tracking.utils.ReferrerReceiver;

public class ChannelConfigReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Referrer referrer = Referrer.parse(intent.getStringExtra("referrer"));
		// If parsing yields null, nothing is stored, but the intent is still forwarded.
		if (referrer != null) {
			ReferrerStore.save(referrer, context);
		}
		System.out.println("=====>>onReceive: referrer = "
				+ intent.getStringExtra("referrer"));
		new ReferrerReceiver().onReceive(context, intent);

	}
}
