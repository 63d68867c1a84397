/*
 * Base Dialog that sets up a full-width, untitled, cancelable window while it is being
 * constructed. It registers itself as the dialog's one show, dismiss and cancel listener. It then
 * passes each of these events to every listener added through addListener, in the order they were
 * added.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends Dialog implements DialogCallbacks {

	private List<DialogCallbacks> listeners = new ArrayList<>();

	public BaseDialog(Context context) {
		this(context, 0);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		// initWindow runs from the constructor, so a subclass's initContent runs before that
		// subclass's own field initializers and constructor body.
		initWindow(context);
	}

	private void initWindow(Context context) {
		// The no-title feature is requested before initContent, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initContent(context);
		// The layout is set after the content exists: full width, height fitted to the content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setCancelable(true);
		setOnShowListener(this);
		setOnDismissListener(this);
		setOnCancelListener(this);
	}

	protected abstract void initContent(Context context);

	public void addListener(DialogCallbacks listener) {
		listeners.add(listener);
	}

	@Override
	public void onShow(final DialogInterface dialog) {
		for (DialogCallbacks l : listeners) {
			l.onShow(dialog);
		}
	}

	@Override
	public void onDismiss(final DialogInterface dialogInterface) {
		for (DialogCallbacks l : listeners) {
			l.onDismiss(dialogInterface);
		}
	}

	@Override
	public void onCancel(final DialogInterface dialogInterface) {
		for (DialogCallbacks l : listeners) {
			l.onCancel(dialogInterface);
		}
	}
}
