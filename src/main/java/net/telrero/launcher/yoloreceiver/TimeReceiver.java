/*
 * Broadcast receiver that asks a listener to update its clock on every broadcast it gets, whatever
 * the intent holds.
 */
package net.telrero.launcher.yoloreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.TimeTickListener;

/**
 * Notifies a listener whenever a broadcast is received.
 */
public class TimeReceiver extends BroadcastReceiver {

    /**
     * Must be non-null, because onReceive uses it without a check.
     */
    private TimeTickListener listener;

    public TimeReceiver(TimeTickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.updateClock();
    }
}
