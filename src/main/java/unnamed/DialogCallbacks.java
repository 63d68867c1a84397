package unnamed;

import android.content.DialogInterface;

/**
 * Show, dismiss and cancel callbacks of a dialog in one listener.
 */
public interface DialogCallbacks extends DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
}
