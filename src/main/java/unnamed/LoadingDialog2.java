/*
 * Title-less, cancelable dialog that shows a ProgressLoading view and ties its animation to the
 * dialog's life. The animation starts when the dialog is shown and stops when it is dismissed or
 * canceled.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloview.ProgressLoading;

public class LoadingDialog2 extends Dialog {
    private ProgressLoading progressView;

    public LoadingDialog2(Context context) {
        super(context, R.style.DialogTheme);
        initViews(context);
    }

    private void initViews(Context context) {
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yolo_loading_dialog);
        setCancelable(true);
        // The layout must contain a view with the id progessLoading of type ProgressLoading, or
        // this cast fails.
        progressView = (ProgressLoading) findViewById(R.id.progessLoading);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                progressView.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressView.stop();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel also dismisses the dialog, so stop() runs here and again in the dismiss
                // listener.
                progressView.stop();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
