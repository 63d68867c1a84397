/*
 * Stores the install referrer from the broadcast's "referrer" extra the first time one arrives. If
 * tracking is enabled and a network is available, it then schedules an install tracking task on a
 * new single-thread scheduler.
 */
package vn.soldavio.tracking.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.NetworkUtils;
import unnamed.TrackEvent;
import unnamed.TrackingPrefs;
import unnamed.TrackingTask;

public class ReferrerReceiver extends BroadcastReceiver {

  public ReferrerReceiver() {
  }

  @Override public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    TrackingPrefs prefs = new TrackingPrefs(context);
    // Runs only while no referrer is stored, so later broadcasts leave the first value in place.
    if (extras != null && NetworkUtils.isEmpty(prefs.getReferrer())) {
      String referrer = extras.getString("referrer");
      Log.w("ReferReceiver", "ref " + referrer);
      prefs.editor.putString("vn.mword.sdk.tracking::referrer", referrer);
      prefs.editor.commit();
      if (prefs.isTrackingEnabled()) {
        long delay = 1000;
        // The task waits 1 s normally, or 3.5 s when no device id is stored yet.
        if (NetworkUtils.isEmpty(prefs.getDeviceId())) {
          delay = 3500;
        }
        TrackEvent event = TrackEvent.TRACK_INSTALL;
        if (NetworkUtils.isNetworkAvailable(context)) {
          final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
          scheduler.schedule(new TrackingTask(context, event, scheduler), delay, TimeUnit.MILLISECONDS);
        }
      }
    }
  }
}
