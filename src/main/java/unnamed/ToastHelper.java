/*
 * Inflates the toast layout through the activity's inflater, sets its text and shows it for the
 * caller's duration.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.telrero.launcher.R;

public class ToastHelper {

    /**
     * Shows a toast with the custom toast layout near the top of the screen.
     */
    public static void showToast (final Context context, String message, int toastDuration) {

        // The context must be an Activity, or this cast throws ClassCastException.
        View toastView = ((Activity)context).getLayoutInflater().inflate(R.layout.toast_layout, null);

        TextView textView = (TextView) toastView.findViewById(R.id.toast_text);
        textView.setText(message);

        Toast toast = new Toast(context);
        // The y offset of 60 is in pixels from the top edge.
        toast.setGravity(Gravity.TOP, 0, 60);
        toast.setDuration(toastDuration);
        toast.setView(toastView);
        toast.show();
    }
}
