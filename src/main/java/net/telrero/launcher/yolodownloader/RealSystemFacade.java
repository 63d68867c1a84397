/*
 * Routes the SystemFacade calls to the real device: the wall clock, plain thread start, the system
 * NotificationManager, broadcasts through the context, and package-manager lookups. Posting a
 * notification on API 26 and later first ensures a low-importance "downloads" channel exists, then
 * rebuilds the notification to use it.
 */
package net.telrero.launcher.yolodownloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The SystemFacade of the running device: its clock, threads, notification manager and package
 * manager.
 */
public class RealSystemFacade implements SystemFacade {
    /**
     * Every notification posted here on API 26 and later goes to this one channel.
     */
    private static final String CHANNEL_ID = "downloads";

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    public RealSystemFacade(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void startThread(Thread thread) {
        thread.start();
    }

    @Override
    public void cancelAllNotifications() {
        mNotificationManager.cancelAll();
    }

    @Override
    public void cancelNotification(long id) {
        // The long id is cast to int, matching the cast in postNotification so the same id cancels
        // what was posted.
        mNotificationManager.cancel((int) id);
    }

    @Override
    public void postNotification(long id, Notification notification) {
        // From API 26 on a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= 26) {
            // Runs on every post; creating a channel that already exists with the same values has
            // no effect.
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Downloads", NotificationManager.IMPORTANCE_LOW));
            // Rebuilds the notification from a builder, since a built notification's channel
            // cannot be changed directly.
            notification = Notification.Builder.recoverBuilder(mContext, notification)
                    .setChannelId(CHANNEL_ID).build();
        }
        mNotificationManager.notify((int) id, notification);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(intent);
    }

    @Override
    public boolean userOwnsPackage(int uid, String packageName) throws PackageManager.NameNotFoundException {
        // True only when the installed package has exactly this uid; an unknown package throws
        // NameNotFoundException.
        return mContext.getPackageManager().getApplicationInfo(packageName, 0).uid == uid;
    }
}
