/*
 * The views are looked up once in initContent, and each with-method writes straight to a view or a
 * listener field and returns the dialog for chaining, e.g. new
 * ConfirmDialog(ctx).withTitle(t).withPositiveListener(l).show(). Button clicks only forward to
 * the stored listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.telrero.launcher.R;

/**
 * Dialog with a title, a message and a negative and a positive button, set up builder-style.
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * The listener receives the dialog so it can dismiss it; the buttons never dismiss on their
     * own.
     */
    public interface OnButtonClickListener {
        void onClick(ConfirmDialog dialog);
    }

    // Assigned in initContent, which runs from the BaseDialog constructor: no initializers here.
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private OnButtonClickListener negativeListener;
    private OnButtonClickListener positiveListener;

    public ConfirmDialog(Context context) {
        this(context, 0);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void initContent(Context context) {
        // The layout has to contain title, message, btnNo and btnYes; a missing id leaves a null
        // view, and the calls below on it fail.
        setContentView(R.layout.confirm_dialog);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        negativeButton = (Button) findViewById(R.id.btnNo);
        positiveButton = (Button) findViewById(R.id.btnYes);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after show still takes
                // effect, and with no listener the click does nothing.
                if (negativeListener != null) {
                    negativeListener.onClick(ConfirmDialog.this);
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(ConfirmDialog.this);
                }
            }
        });
    }

    public ConfirmDialog withTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog withMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog withNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public ConfirmDialog withPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    /**
     * Cancelable decides whether back or a touch outside the dialog closes it.
     */
    public ConfirmDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog withNegativeListener(OnButtonClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog withPositiveListener(OnButtonClickListener listener) {
        positiveListener = listener;
        return this;
    }
}
