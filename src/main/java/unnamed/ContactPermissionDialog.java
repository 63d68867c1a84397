/*
 * The positive button is created with no listener and replaced in onStart, so a tap can wait for
 * the permission request instead of closing the dialog at once. On API below 23, or when the
 * permission is already granted, access is stored as true; otherwise the fragment requests it, and
 * the result handler stores the answer and dismisses. Deny stores false, and every dismissal
 * stores the checkbox state before calling the external listener.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import net.telrero.launcher.R;

/**
 * Asks whether the search may read the contacts. "Allow" requests READ_CONTACTS and stores the
 * answer as "Search_access_contact"; the box stores "prefe_dialog_contact_dont_ask_again".
 */
public class ContactPermissionDialog extends DialogFragment {

    /**
     * Called after the fragment's own dismiss handling has stored the checkbox state.
     */
    public DialogInterface.OnDismissListener onDismissListener;
    private CheckBox dontAskAgain;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dontAskAgain = new CheckBox(getActivity());
        dontAskAgain.setText(R.string.contact_dont_ask_again);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.contact_access_title)
                .setMessage(R.string.contact_access_message)
                .setView(dontAskAgain)
                .setPositiveButton(R.string.contact_access_allow, null)
                .setNegativeButton(R.string.contact_access_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setAccess(false);
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSelfPermission exists only from API 23, which the version test guards.
                if (Build.VERSION.SDK_INT < 23 || getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    setAccess(true);
                    dismiss();
                } else {
                    // Request code 1 is not checked when the result comes back.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as for an interrupted request, counts as denied.
        setAccess(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        dismiss();
    }

    private void setAccess(boolean access) {
        PrefsHelper.getPreferences(getActivity()).edit().putBoolean("Search_access_contact", access).apply();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal (allow, deny or back), so the checkbox state is always saved.
        PrefsHelper.getPreferences(getActivity()).edit()
                .putBoolean("prefe_dialog_contact_dont_ask_again", dontAskAgain.isChecked()).apply();
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }
}
