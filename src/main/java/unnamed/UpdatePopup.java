/*
 * Dialog that offers an available app update and, if the user accepts, hands a download URL to
 * DownloadService. It binds to the service through the application instance when constructed,
 * binds again on show if not bound, and unbinds on dismiss. The connection callback stores the
 * service instance once the bind completes. The Yes button builds the download URL from the
 * package name and the SDK channel ids, and starts the download only if the service is already
 * connected; both buttons then dismiss.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolodownloader.DownloadService;

public class UpdatePopup extends BaseDialog implements View.OnClickListener
{

    private TextView titleView;
    private TextView descriptionView;
    private Button yesButton;
    private Button noButton;
    private UpdateInfo updateInfo;
    private DownloadService downloadService;
    /**
     * Set from bindService's return value. onDismiss checks it to decide whether to unbind, and
     * onShow checks it to decide whether to bind again.
     */
    private boolean serviceBound;

    /** Defines callbacks for service binding, passed to bindService() */
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {

            Logger.debug("jdoe: onServiceConnected");
            // Bound to DownloadService, cast the IBinder to get the service instance
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            // This cast works only for a binder returned by a DownloadService running in this
            // process.
            downloadService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Android calls this when the service's process ends unexpectedly; the binding itself
            // stays, so serviceBound is left unchanged.
            downloadService = null;
        }
    };
    public UpdatePopup(Context context, UpdateInfo updateInfo) {
        super(context);
        bindDownloadService();
        this.updateInfo = updateInfo;

        // With a null updateInfo, the description keeps its layout text; otherwise this relies on
        // initContent having already set descriptionView.
        if (updateInfo != null) {
            String message = getContext().getString(R.string.update_message_version, updateInfo.latestVersionName);
            descriptionView.setText(message);
        }
    }

    @Override
    protected void initContent(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yolo_update_popup);
        addListener(new DialogCallbacks() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (!serviceBound) {
                    bindDownloadService();
                }
                animateTitleIn();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (serviceBound) {
                    // Unbinds through the application instance, the same context that bindService
                    // used.
                    LauncherApplication.getInstance().unbindService(connection);
                    // Clearing the flag lets the next onShow bind again.
                    serviceBound = false;
                    downloadService = null;
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        titleView = (TextView) findViewById(R.id.titlePopUp);
        descriptionView = (TextView)findViewById(R.id.description);
        yesButton = (Button)findViewById(R.id.btnYes);
        noButton = (Button)findViewById(R.id.btnNo);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

    }

    private void animateTitleIn() {
        this.titleView.setAlpha(0f);
        // Same title animation as in GreetingPopup: it slides up from one view height below while
        // fading in over 600 ms.
        this.titleView.setTranslationY((float)this.titleView.getHeight());
        this.titleView.setVisibility(View.VISIBLE);
        ViewCompat.animate(this.titleView).alpha(1.0f).translationY(0f).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view)
            {
                // The hardware layer is kept only while the animation runs.
                titleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(View view)
            {
                titleView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(View view)
            {

            }
        }).setDuration(600L).start();
    }

    @Override
    public void onClick(View v) {

        if( v.getId() == R.id.btnYes) {
            String url = "https://api.launcher.example/common/appstore/apk?product_id=";

            ChannelInfo channelInfo = SdkManager.getInstance(getContext())
                    .getChannel();

            // Appends the parameters in this order: product_id is the package name, then
            // channel_id and sub_channel_id from the SDK's ChannelInfo.
            url += getContext().getPackageName() + "&channel_id="
                    + channelInfo.channelId + "&sub_channel_id="
                    + channelInfo.subChannelId;

            // If the service connection has not arrived yet, the click only dismisses the dialog
            // and nothing is downloaded.
            if (downloadService != null) {
                downloadService.startDownload("yolo_launcher.apk", url);
            }
        }
        // Runs for both buttons, so No just closes the dialog.
        dismiss();
    }
    void bindDownloadService() {
        Intent downloadIntent = new Intent(LauncherApplication.getInstance(),
                DownloadService.class);
        // BIND_AUTO_CREATE creates the service if needed. serviceBound comes from this return
        // value, not from the later connection callback.
        serviceBound = LauncherApplication.getInstance().bindService(downloadIntent, connection,
                Context.BIND_AUTO_CREATE);
    }

}
