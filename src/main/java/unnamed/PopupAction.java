/*
 * The contract PopupManager uses for a popup: a type used for duplicate checks, a dialog, an
 * intercept test and dismissal.
 */
package unnamed;

import android.app.Dialog;

public interface PopupAction {
    int getType();

    Dialog getDialog();

    boolean isIntercepted(PopupManager popupManager);

    void dismiss();
}
