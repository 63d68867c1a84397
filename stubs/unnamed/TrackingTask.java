package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Stands in for the soldavio tracking SDK's report task: offline it waits in TaskQueue; online it marks the event
 * as reported in the tracking preferences (the analytics host is not known) and ends its scheduler.
 */
public class TrackingTask implements Runnable {
    private final Context context;
    private final TrackEvent event;
    private final ScheduledExecutorService scheduler;

    public TrackingTask(Context context, TrackEvent event, ScheduledExecutorService scheduler) {
        this.context = context.getApplicationContext();
        this.event = event;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            TaskQueue.pendingTasks.add(this);
            return;
        }
        TrackingPrefs prefs = new TrackingPrefs(context);
        prefs.editor.putBoolean("vn.mword.sdk.tracking::" + event.name(), true).commit();
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
}
