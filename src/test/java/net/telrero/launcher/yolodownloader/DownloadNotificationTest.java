/*
 * Checks the download notification helper of the running application. An in-progress update posts
 * an ongoing notice. A completed update for the same download then takes its place, so one
 * notification remains, and it is auto-cancelling on the "downloads" channel.
 */
package net.telrero.launcher.yolodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import net.telrero.launcher.yolo.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {

    @Test
    public void finishedDownloadReplacesTheProgressNotice() {
        LauncherApplication app = LauncherApplication.getInstance();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String path = "/sdcard/yolodownload/yolo_launcher.apk";

        // Both calls pass the same first argument, file name and path; the count of one below
        // shows the completed notice replaced the progress one rather than adding a second.
        app.downloadNotification.updateActiveNotification(new DownloadInfo(1, "yolo_launcher.apk", "u", 200, 50, path, 12), false);
        Notification progress = shadowOf(manager).getAllNotifications().get(0);
        // Ongoing means the user cannot swipe the progress notice away.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        app.downloadNotification.updateCompletedNotification(new DownloadInfo(1, "yolo_launcher.apk", "u", 200, 200, path, 0), false);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        // Tested bitwise because the completed notice may carry other flags too.
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("downloads", done.getChannelId());
    }
}
