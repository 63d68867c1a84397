package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Stands in for the gift-provider SDK's dialog: a plain dialog naming the provider whose close
 * hands control back to the host through closeActivity.
 */
public class GiftDialog {
    public Dialog dialog;
    public GiftDialogListener listener;

    public GiftDialog(Activity activity, String providerKey) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Gifts")
                .setMessage("No gifts from " + providerKey + " right now.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.closeActivity();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public interface GiftDialogListener {
        void closeActivity();
    }
}
