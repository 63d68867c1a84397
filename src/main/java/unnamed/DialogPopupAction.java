package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Base popup action that runs the manager's queue off its dialog's lifecycle.
 */
public abstract class DialogPopupAction implements DialogCallbacks, PopupAction {
	protected PopupManager manager;
	protected BaseDialog dialog;
	public DialogPopupAction(PopupManager manager) {
		this.manager = manager;
	}
	/**
	 * Evaluated with wall-clock time at the moment the manager tries to show the popup.
	 */
	@Override
	public boolean isIntercepted(PopupManager popupManager){
		return !isExpired(System.currentTimeMillis());
	}

	protected abstract boolean isExpired(long currentTime);

	/**
	 * The dialog is created once and registered with this action, so its dismiss advances the
	 * manager's queue.
	 */
	@Override
	public Dialog getDialog() {
		if (dialog == null) {
			dialog = createDialog();
			dialog.addListener(this);
		}
		return dialog;
	}

	protected abstract BaseDialog createDialog();

	@Override
	public void onShow(DialogInterface dialog) {

	}

	/**
	 * Clears the manager's current popup and shows the next queued one.
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		manager.showNext();
	}

	/**
	 * A cancelled dialog is dismissed as well, and onDismiss advances the queue.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
