/*
 * Runs DownloadService against a local server rule that answers the product APK address. download
 * starts a download and waits for the service to start the install activity, idling the main
 * looper as it goes. served fetches the same bytes directly for comparison, and rows counts
 * download_info records. The tests cover a full download that ends in the install offer, a resume
 * from a stored part and size, and an unknown product that ends in the failed notification with
 * nothing started.
 */
package net.telrero.launcher.yolodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import localserver.LocalServerRule;
import net.telrero.launcher.R;
import unnamed.StoragePaths;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    private static final String URL = "https://api.appstore.example/common/appstore/apk?product_id=net.telrero.launcher";

    private static Intent download() {
        Application app = RuntimeEnvironment.getApplication();
        // Only onCreate runs; startDownload is then called directly on the service.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        service.startDownload("yolo_launcher.apk", URL);
        long end = SystemClock.uptimeMillis() + 10000;
        Intent started;
        // Stops as soon as any activity is started or the deadline passes; returns null if nothing
        // was started.
        while ((started = shadowOf(app).getNextStartedActivity()) == null && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turned into AssertionError because the helper declares no checked exceptions.
                throw new AssertionError(e);
            }
        }
        return started;
    }

    /**
     * Reads the whole response body in 8 KB chunks until read returns -1.
     */
    private static byte[] served() throws Exception {
        try (InputStream in = new URL(URL).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static long rows(Context context) {
        // Counts rows in download_info through a new helper opened on the same database the
        // service uses.
        return DatabaseUtils.queryNumEntries(new DownloadDBHelper(context).getReadableDatabase(), "download_info");
    }

    @Test
    public void downloadsNotifiesAndOffersTheInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent install = download();

        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a file provider content URI rather than a file path.
        assertEquals("content://net.telrero.launcher.fileprovider/downloads/yolo_launcher.apk", install.getDataString());
        File file = new File(StoragePaths.downloadDirectory, "yolo_launcher.apk");
        // Opening the file as a zip and finding assets/version.txt shows the whole archive arrived
        // intact.
        try (ZipFile apk = new ZipFile(file)) {
            assertNotNull(apk.getEntry("assets/version.txt"));
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // No rows remain, so the download's record is removed once it is done.
        assertEquals(0, rows(app));
    }

    @Test
    public void resumesFromTheStoredSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(StoragePaths.downloadDirectory, "yolo_launcher.apk");
        file.getParentFile().mkdirs();
        // the stored part is marked, so a fresh download would overwrite the marks
        byte[] part = new byte[1000];
        // Every stored byte is 7, a value the server's archive header would not have in those
        // places, so overwriting would show.
        Arrays.fill(part, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(part);
        }
        ContentValues row = new ContentValues();
        row.put("file_name", "yolo_launcher.apk");
        row.put("url", URL);
        // The row claims 1000 bytes are stored, matching the part written above, so the service
        // should fetch only the rest.
        row.put("compelete_size", 1000);
        new DownloadDBHelper(app).getWritableDatabase().insert("download_info", null, row);

        assertNotNull(download());
        byte[] whole = served();
        byte[] got = Files.readAllBytes(file.toPath());
        // Equal lengths show the resumed download appended just the remainder instead of adding a
        // second full copy.
        assertEquals(whole.length, got.length);
        // The first 1000 bytes are still the marks, so the stored part was kept as it was.
        assertArrayEquals(part, Arrays.copyOfRange(got, 0, 1000));
        // past the zip's timestamps
        assertArrayEquals(Arrays.copyOfRange(whole, 1000, 200000), Arrays.copyOfRange(got, 1000, 200000));
    }

    @Test
    public void unknownProductShowsTheFailedNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The server knows no product with this id, so the download fails.
        service.startDownload("unknown.apk", "https://api.appstore.example/common/appstore/apk?product_id=net.example.unknown");
        // Polls up to 500 rounds of about 10 ms until any notification is posted.
        for (int i = 0; i < 500 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Applying the RemoteViews inflates the notification's custom layout, so its text views
        // can be read.
        View shown = shadowOf(manager).getAllNotifications().get(0).contentView.apply(app, null);
        assertEquals("unknown.apk", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.notification_download_failed), ((TextView) shown.findViewById(R.id.description)).getText().toString());
        // A failed download starts no install activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
