/*
 * On a connectivity broadcast with a network available, runs the tasks waiting in
 * TaskQueue.pendingTasks. It builds a ThreadPoolExecutor directly over that queue and prestarts a
 * core thread, which takes the queued tasks without any execute call. When tracking is enabled but
 * no referrer is stored yet, that start waits 15 seconds.
 */
package vn.soldavio.tracking.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.NetworkUtils;
import unnamed.TaskQueue;
import unnamed.TrackingPrefs;

public class NetworkReceiver extends BroadcastReceiver {

  public ThreadPoolExecutor executor;

  @Override public void onReceive(final Context context, final Intent intent) {
    if (NetworkUtils.isNetworkAvailable(context)){
      System.out.println("Internet");
      if (TaskQueue.pendingTasks != null && TaskQueue.pendingTasks.size()>0) {
        System.out.println("receiver queue "+TaskQueue.pendingTasks.size());
        final TrackingPrefs preferences = new TrackingPrefs(context);
        // Core size 1, maximum 2, 60-second keep-alive; with core timeout allowed, the thread
        // exits once the queue stays empty that long.
        executor = new ThreadPoolExecutor(1, 2, 60l, TimeUnit.SECONDS, TaskQueue.pendingTasks);
        executor.allowCoreThreadTimeOut(true);
        if (NetworkUtils.isEmpty(preferences.getReferrer())
                && preferences.isTrackingEnabled()){
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              executor.prestartCoreThread();
            }
          }, 15*1000);
        }else{
          executor.prestartCoreThread();
        }
      }
    }

  }
}
