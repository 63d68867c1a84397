/*
 * A launcher tile that checks for a newer build when tapped and, if one exists, asks the user
 * through a confirm dialog before handing a download link to a bound DownloadService. onViewReady
 * asks VersionChecker, which calls back onUpdateAvailable or onForcedUpdate; both go through
 * handleVersionInfo. The service is bound as soon as a newer version is found, before the dialog
 * appears, so the connection can arrive before the user taps Yes. The serviceBound flag and the
 * downloadService reference are shared by binding, the connection callbacks and detach, which
 * unbinds.
 */
package net.telrero.launcher.yolowidget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import net.telrero.launcher.R;
import net.telrero.launcher.yolodownloader.DownloadService;

import unnamed.ChannelInfo;
import unnamed.ConfirmDialog;
import unnamed.Logger;
import unnamed.SdkManager;
import unnamed.ToastHelper;
import unnamed.UpdateChecker;
import unnamed.UpdateInfo;
import unnamed.UpdateListener;
import unnamed.VersionChecker;

public class YoloUpdateWidget extends YoloSingleWidget implements UpdateListener {
    private VersionChecker updater;
    /**
     * Created once per widget and reused; the isShowing check in handleVersionInfo keeps repeated
     * taps from rebuilding and re-showing it while it is open.
     */
    ConfirmDialog dialog;
    private DownloadService downloadService;
    /**
     * True from the bindService call until detach, not from the moment the connection arrives, so
     * downloadService can still be null while this is true.
     */
    private boolean serviceBound;

    public YoloUpdateWidget(Context context) {
        super(context);
        // updater and dialog are assigned only after super returns, so they are still null while
        // the base class's init runs.
        updater = new VersionChecker(context);
        dialog = new ConfirmDialog(getContext(), 0);
    }

    public YoloUpdateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        updater = new VersionChecker(context);
        dialog = new ConfirmDialog(getContext(), 0);
    }

    @Override
    protected int getHolderResourceId() {
        return R.drawable.yolo_tools_update;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.update_icon_name);
    }

    @Override
    public void onViewReady(View v) {
        updater.checkForUpdate(this);
    }

    @Override
    public void onUpdateAvailable(UpdateInfo info) {
        handleVersionInfo(info);
    }

    @Override
    public void onForcedUpdate(UpdateInfo info) {
        handleVersionInfo(info);
    }

    /**
     * Both update callbacks land here, so forced and optional updates get the same dialog, with a
     * No button and cancel allowed.
     */
    private void handleVersionInfo(UpdateInfo info) {
        Logger.debug(" e.latestVersionCode " + info.latestVersionCode);

        // Only offer the update when the published version code is newer than this build's.
        boolean canUpdate = 201605192 < info.latestVersionCode;
        if (!canUpdate) {
            ToastHelper.showToast(getContext(), getContext().getString(R.string.update_unavailable), Toast.LENGTH_SHORT);
        } else {
            // If the connection has not arrived by the time Yes is tapped, downloadService is null
            // and the tap only dismisses the dialog.
            bindDownloadService();
            if (!dialog.isShowing()) {
                dialog.withTitle(getContext().getString(R.string.update_available))
                        .withMessage(getContext().getString(R.string.update_message_version, info.latestVersionName))
                        .withNegativeText(getContext().getString(R.string.no))
                        .withPositiveText(getContext().getString(R.string.yes))
                        .withCancelable(true)
                        .withNegativeListener(new ConfirmDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .withPositiveListener(new ConfirmDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                dialog.dismiss();
                                // The download URL is built from this package name plus the
                                // channel and sub-channel ids that the SDK manager reports, sent
                                // as query parameters.
                                ChannelInfo channelInfo = SdkManager.getInstance(getContext()).getChannel();
                                String link = "https://api.appstore.example/common/appstore/apk?product_id="
                                        + getContext().getPackageName()
                                        + "&channel_id="
                                        + channelInfo.channelId
                                        + "&sub_channel_id="
                                        + channelInfo.subChannelId;
                                if (downloadService != null) {
                                    downloadService.startDownload("yolo_launcher.apk", link);
                                }
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * The flag makes repeated taps bind at most once per attachment; later calls return before
     * creating another binding.
     */
    void bindDownloadService() {
        if (serviceBound) {
            return;
        }
        Intent intent = new Intent(getContext(), DownloadService.class);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * The flag and the reference are cleared before unbinding, so a tap after reattaching binds
     * again. Android does not call onServiceDisconnected on an explicit unbind, so the reference
     * has to be dropped here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (serviceBound) {
            serviceBound = false;
            downloadService = null;
            getContext().unbindService(serviceConnection);
        }
    }

    /**
     * The binder is cast to DownloadService.DownloadBinder, so the service must return that binder
     * type. onServiceDisconnected runs only when the connection is lost, and it leaves
     * serviceBound true because the binding itself still exists.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("devlog: onServiceConnected");
            downloadService = ((DownloadService.DownloadBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };
}
