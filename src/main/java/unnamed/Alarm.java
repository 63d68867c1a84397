/*
 * Runs a single delayed callback on the main thread. setAlarm replaces any pending run,
 * cancelAlarm drops it, and run forwards to the listener if one is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener once after a delay unless cancelled or set again first.
 */
public class Alarm implements Runnable {
    public interface OnAlarmListener {
        void onAlarm(Alarm alarm);
    }

    /**
     * Bound to the main looper, so the listener always runs on the main thread, whatever thread
     * set the alarm.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAlarmListener listener;

    public void setOnAlarmListener(OnAlarmListener listener) {
        this.listener = listener;
    }

    public void setAlarm(long millis) {
        // Removing first means only the latest delay counts: setting 500 ms and then 100 ms fires
        // once, after 100 ms.
        handler.removeCallbacks(this);
        handler.postDelayed(this, millis);
    }

    public void cancelAlarm() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onAlarm(this);
        }
    }
}
