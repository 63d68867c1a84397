/*
 * Builds and shows the activity, expects the latest AlertDialog to be showing, presses its
 * positive button, drains the main looper so posted work runs, and checks that the activity is
 * finishing.
 */
package net.telrero.launcher.alezaa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlezaaActivityTest {

    @Test
    public void giftDialogShowsAndClosingItEndsTheScreen() {
        AlezaaActivity activity = Robolectric.buildActivity(AlezaaActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
