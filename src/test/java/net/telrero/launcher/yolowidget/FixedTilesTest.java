/*
 * Robolectric test of two fixed home tiles: the vendor tile opens its page, and the update tile
 * checks for a newer build, asks for confirmation, then downloads it and starts its install. The
 * download service is built directly and registered with the shadow application, so the tile's
 * bind gets that instance.
 */
package net.telrero.launcher.yolowidget;

import static net.telrero.launcher.StartLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import localserver.LocalServerRule;
import net.telrero.launcher.HomeTilesTest;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.StartLauncher;
import net.telrero.launcher.yolodownloader.DownloadService;
import unnamed.ConfirmDialog;

/** The fixed home tiles in the Tools folder: the vendor tile opens its page, the update tile checks, confirms and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FixedTilesTest {
    @ClassRule public static LocalServerRule server = new LocalServerRule();


    @Test
    public void vendorTileOpensItsPageAndUpdateTileDownloadsTheNewerBuild() throws Exception {
        Launcher launcher = StartLauncher.startHome().get();
        Application app = launcher.getApplication();

        MascomWidget vendor = HomeTilesTest.tile(launcher, MascomWidget.class);
        assertEquals("Mascom", ((TextView) vendor.findViewById(R.id.titleWidget)).getText().toString());
        vendor.performClick();
        assertEquals("http://phone-vendor.example/", shadowOf(app).getNextStartedActivity().getDataString());

        // Creates the service in the test itself, and its onBind result becomes the binder handed
        // out for that component name.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        YoloUpdateWidget update = HomeTilesTest.tile(launcher, YoloUpdateWidget.class);
        update.performClick();
        // Polls until a ConfirmDialog is the latest dialog, which needs the update check's answer
        // first.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Version 2.2.0 is available. Download it now?",
                ((TextView) confirm.findViewById(R.id.message)).getText().toString());

        confirm.findViewById(R.id.btnYes).performClick();
        // A one-element array, because a lambda can only assign into an effectively final holder.
        Intent[] install = new Intent[1];
        // Once an intent has been caught, the short-circuit stops polling, so no later start is
        // pulled off the queue.
        await(() -> install[0] != null || (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The install intent carries a content URI from the app's file provider for the downloaded
        // apk.
        assertEquals("content://net.telrero.launcher.fileprovider/downloads/yolo_launcher.apk", install[0].getDataString());
    }
}
