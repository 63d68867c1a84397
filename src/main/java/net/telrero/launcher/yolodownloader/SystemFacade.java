package net.telrero.launcher.yolodownloader;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * An interface to global system services.
 */
public interface SystemFacade {
    /**
     * @see System#currentTimeMillis()
     */
    public long currentTimeMillis();

    /**
     * @see Thread#start()
     */
    public void startThread(Thread thread);

    /**
     * @see android.app.NotificationManager#cancelAll()
     */
    public void cancelAllNotifications();

    /**
     * @see android.app.NotificationManager#cancel(int)
     */
    public void cancelNotification(long id);

    /**
     * @see android.app.NotificationManager#notify(int, Notification)
     */
    public void postNotification(long id, Notification notification);

    /**
     * @see android.content.Context#sendBroadcast(Intent)
     */
    public void sendBroadcast(Intent intent);

    public boolean userOwnsPackage(int uid, String packageName) throws PackageManager.NameNotFoundException;
}
