/*
 * Shows popup dialogs one at a time. A request is dropped if its type matches the current action,
 * queued in FIFO order if another dialog is showing, and shown at once otherwise. showNext clears
 * the current action and shows the next queued one, while dismissAll ends the current action and
 * empties the queue.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;

public class PopupManager {
	private Context context;
	private PopupActionFactory factory;
	private PopupAction current;
	private Queue<PopupAction> pending;

	public PopupManager(Context context, PopupActionFactory factory) {
		this.context = context;
		this.factory = factory;
		pending = new LinkedList<>();
	}

	public Context getContext() {
		return context;
	}

	public boolean showPopupOfType(int type) {
		DialogPopupAction requestedAction = factory.create(this, type);
		// A null action from the factory gives false without touching the queue.
		return requestedAction != null && requestShow(requestedAction);

	}

	protected boolean requestShow(PopupAction requestedAction) {
		boolean requested = false;
		// Duplicates are checked only against the current action, so two queued actions may share
		// a type.
		if (current != null && current.getType() == requestedAction.getType()) {
			DebugLog.logWarning("already popupaction with type " + requestedAction.getType());
		} else	if (isPopupShowing()) {
			DebugLog.logDebug("already have popup action visible --> add queue action " + requestedAction.getType());
			// A queued request returns false even though it may be shown later.
			pending.add(requestedAction);
		} else {
			requested = showNow(requestedAction);
		}
		return requested;
	}

	private boolean showNow(PopupAction action) {
		boolean shown = false;
		// The context must be an Activity for this cast to succeed. An intercepted action is
		// dropped rather than queued.
		if (!action.isIntercepted(this) && !((Activity)context).isFinishing()){
			final Dialog dialog = action.getDialog();
			if (dialog != null) {
				dialog.show();
			}
			// The action becomes current even if its dialog is null; isPopupShowing is then false,
			// so the next request shows immediately.
			current = action;
			shown = true;
		} else {
			DebugLog.logDebug("pop up action intercepted -----");
		}
		return shown;
	}

	public boolean showNext() {
		current = null;
		PopupAction pendingAction = pending.poll();
		// If the polled action is intercepted, the actions still queued wait for the next showNext
		// call.
		return pendingAction != null && showNow(pendingAction);

	}

	protected boolean isPopupShowing() {
		if (current != null) {
			Dialog currentDialog = current.getDialog();
			return currentDialog != null && currentDialog.isShowing();
		}
		return false;
	}

	public void dismissAll() {
		if (current != null) {
			current.dismiss();
		}
		// Clearing the queue ensures that nothing requested earlier appears later.
		pending.clear();
	}
}
