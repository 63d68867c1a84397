/*
 * Wraps an untitled dialog that shows an icon, a progress bar and a percent label, and does not
 * close on an outside touch. The constructor inflates and sizes it at once, so setProgress works
 * before show is called.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.telrero.launcher.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView percentText;
    private ImageView iconView;
    private int iconResId;

    public LoadingDialog(Context context, int icon) {
        this.context = context;
        this.iconResId = icon;
        
        dialog = new Dialog(this.context, R.style.DialogTheme);
        setupDialog();
    }

    private void setupDialog() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yolo_progress_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.toast_bg);
        dialog.setCanceledOnTouchOutside(false);
        
        // The context must be an Activity, or this cast throws ClassCastException; the dialog is
        // as wide as the display minus the configured margin converted from dp.
        int[] disp = DeviceUtils.getDisplaySize((Activity)context);
        int margin = context.getResources().getInteger(R.integer.config_margin_dp);
        dialog.getWindow().setLayout(disp[0]-DeviceUtils.dpToPx(margin, context), WindowManager.LayoutParams.WRAP_CONTENT);
        
        // These views must exist in the layout set above, and the lookups depend on setContentView
        // having run first.
        iconView = (ImageView) dialog.findViewById(R.id.imageView);
        iconView.setImageResource(iconResId);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
        percentText = (TextView) dialog.findViewById(R.id.percent);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // A progress of 42 shows as "42%", since "%%" yields a literal percent sign.
        percentText.setText(String.format("%d%%", progress));
    }
}
