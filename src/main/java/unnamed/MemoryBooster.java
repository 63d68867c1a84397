/*
 * Kills non-system background processes other than this app and totals their memory first. It then
 * animates a progress value from 0 to 100 on the main thread and reports it to a listener.
 * startBoost does the killing synchronously on the caller's thread, then starts a Scroller whose
 * vertical offset serves as the progress; run polls it and reposts itself each frame until the
 * scroll ends. The listener is held weakly, and when it is gone no process is killed and no
 * animation frame is posted.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MemoryBooster implements Runnable {
    private final Handler handler;
    private Scroller scroller;

    private int progress;
    private int currentY;
    private boolean running;
    private int reclaimedMemory;
    private Context context;

    /**
     * Held weakly so this object does not keep the listener alive; every use checks that it still
     * exists.
     */
    private WeakReference<BoostListener> listener;

    public MemoryBooster(Context context, BoostListener listener) {
        this.context = context;
        this.listener = new WeakReference<BoostListener>(listener);
        handler = new Handler(Looper.getMainLooper());
        scroller = new Scroller(context);
    }

    public void startBoost(int duration) {
        reclaimedMemory = killBackgroundApps();

        // Progress restarts at 0 here, after killBackgroundApps may already have driven it to 100,
        // so the listener sees the value climb twice.
        int startY = progress = 0;
        int finalY = 100;
        int distance = finalY - startY;
        scroller.startScroll(0, startY, 0, distance, duration);
        if (listener != null && listener.get() != null) {
            handler.post(this);
            listener.get().onBoostStarted();
        }
    }

    public void stopBoost() {
        handler.removeCallbacks(this);
    }

    public void run() {
        // computeScrollOffset returns false once the scroll's duration has elapsed; that last pass
        // forces progress to 100 and reports the memory total.
        boolean marginRunning = running = scroller.computeScrollOffset();
        int y = currentY = scroller.getCurrY();
        progress = y;
        if (marginRunning) {
            if (listener != null && listener.get() != null) {
                listener.get().setProgress(progress);
                // Reposting itself a frame (16 ms) later makes this a per-frame loop until the scroll
                // ends or stopBoost removes it.
                handler.postDelayed(this, 16);
            }
        } else {
            if (listener != null && listener.get() != null) {
                progress = 100;
                listener.get().setProgress(progress);
                listener.get().onBoostFinished(reclaimedMemory);
            }
        }
    }

    private int killBackgroundApps() {
        int reclaimedMemory = 0;
        if (listener != null && listener.get() != null) {
            PackageManager pm = context.getPackageManager();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> runningProcessInfos = activityManager.getRunningAppProcesses();
            List<ActivityManager.RunningAppProcessInfo> boostEnties = new ArrayList<android.app.ActivityManager.RunningAppProcessInfo>();
            for (int i = 0; i < runningProcessInfos.size(); i++) {
                ActivityManager.RunningAppProcessInfo processInfo = runningProcessInfos.get(i);
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(processInfo.processName, 0);
                    // Only non-system apps are collected, and this app's own package is skipped so
                    // it does not kill itself.
                    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                        if (ai.packageName.equals(context.getPackageName()))
                            continue;

                        boostEnties.add(processInfo);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(TAG, "can not get application info " + e);
                }

            }
            Log.d(TAG, "boost enties " + boostEnties.size());
            int[] pids = new int[boostEnties.size()];
            for (int i = 0; i < boostEnties.size(); i++) {
                pids[i] = boostEnties.get(i).pid;
            }
            // Memory is measured before the kills, so the total is the summed PSS, in kilobytes,
            // of the processes about to be ended; with no entries the total is 0.
            Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
            // null where the system answers nothing (as under Robolectric): nothing is counted.
            for (Debug.MemoryInfo memoryInfo : memoryInfos == null ? new Debug.MemoryInfo[0] : memoryInfos) {
                reclaimedMemory += memoryInfo.getTotalPss();
            }
            for (int i = 0; i < boostEnties.size(); i++) {
                android.os.Process.killProcess(boostEnties.get(i).pid);
                activityManager.killBackgroundProcesses(boostEnties.get(i).processName);
                // With 4 entries, progress goes 35, 60, 85, 100, as it is capped at 100.
                progress = Math.min(100, ((i + 1) * 100 / boostEnties.size()) + 10);
                listener.get().setProgress(progress);
            }
        }
        return reclaimedMemory;
    }

    private static final String TAG = "";

    public interface BoostListener {
        public void setProgress(int p);

        public void onBoostStarted();

        public void onBoostFinished(int reclaimedMemory);
    }
}
