/*
 * On any received broadcast, starts the Yolo activity, but only while BootUtils reports that boot
 * is not yet complete.
 */
package net.telrero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.telrero.launcher.yolo.Yolo;

import unnamed.BootUtils;

public class RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BootUtils.isBootComplete(context)) {
            Intent launchIntent = new Intent(context, Yolo.class);
            // A receiver's context has no activity task, so starting an activity from it needs
            // NEW_TASK.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }
}
