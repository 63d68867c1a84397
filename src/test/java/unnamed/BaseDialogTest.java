/*
 * Checks that a SetDefaultBrowserDialog passes its show, cancel and dismiss events to an added
 * DialogCallbacks listener, and that its own cancel handling saves the "do not show again" choice.
 * The main looper is idled after each show, cancel and dismiss because Android's Dialog posts
 * these callbacks as messages rather than calling them at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import net.telrero.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void callsItsListenersBackOnShowCancelAndDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SetDefaultBrowserDialog dialog = new SetDefaultBrowserDialog(activity);
        // Each callback appends its event name, so the recorded string shows both which events
        // fired and their order.
        final StringBuilder events = new StringBuilder();
        dialog.addListener(new DialogCallbacks() {
            @Override
            public void onShow(DialogInterface d) {
                events.append("show ");
            }

            @Override
            public void onDismiss(DialogInterface d) {
                events.append("dismiss ");
            }

            @Override
            public void onCancel(DialogInterface d) {
                events.append("cancel ");
            }
        });

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) dialog.findViewById(R.id.yolo_set_default_browser_checkbox)).setChecked(true);
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // A single cancel produces "cancel" followed by "dismiss".
        assertEquals("show cancel dismiss ", events.toString());
        // the dialog's own listener saved the choice on cancel
        assertTrue(activity.getSharedPreferences("Set default browser preferences", 0)
                .getBoolean("Do not show set default again", false));

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // A plain dismiss adds only "dismiss", and the listener stays attached across the second
        // show.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show cancel dismiss show dismiss ", events.toString());
    }
}
