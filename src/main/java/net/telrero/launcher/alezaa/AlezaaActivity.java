/*
 * Shows a gift dialog keyed by "alezza_gift_provider" as soon as the activity is created, with the
 * activity as the dialog's listener, so the dialog can end it through closeActivity.
 */
package net.telrero.launcher.alezaa;

import android.app.Activity;
import android.os.Bundle;

import net.telrero.launcher.R;

import unnamed.GiftDialog;

public class AlezaaActivity extends Activity implements GiftDialog.GiftDialogListener {
    private GiftDialog giftDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alezza_layout);

        // Dialog
        giftDialog = new GiftDialog(this, "alezza_gift_provider");
        giftDialog.listener = this;
        giftDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GiftDialog current = giftDialog;
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if (current.dialog.isShowing()) {
            current.dialog.dismiss();
        }
    }

    @Override
    public final void closeActivity() {
        finish();
    }
}
