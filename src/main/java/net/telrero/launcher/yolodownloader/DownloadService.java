/*
 * Downloads one file in the background with DownloadFileAsync, and resumes the download when the
 * network comes back. The service is both bound and started: clients reach it through
 * DownloadBinder.getService() and call startDownload. startDownload wires three listener callbacks
 * into a new downloader. The starting flag keeps a second downloader from launching while one
 * runs. A NetwokReceiver registered in onCreate calls onNetWorkChange on connectivity changes, and
 * the static downloadInfo saved by the finish callback decides whether a partial download
 * restarts. On a full download the service unregisters the receiver, hands the file to the package
 * installer through a FileProvider URI, and stops itself.
 */
package net.telrero.launcher.yolodownloader;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yoloreceiver.NetwokReceiver;

import unnamed.Logger;

/**
 * Background download service
 */
public class DownloadService extends Service implements NetwokReceiver.NetworkChangeListener {

    /**
     * Show progress bar
     */
    private ProgressDialog mProgressDialog;

    /**
     * Show progress bar or not
     */
    private boolean bvsibledialog = false;

    /**
     * Receiver for network connectivity changes
     */
    private NetwokReceiver netwokReceiver;

    /**
     * Whether the connectivity receiver is registered
     */
    private boolean registered;

    /**
     * Downloading or not
     */
    private boolean starting;

    /**
     * Returned from onBind to every client; its getService hands out this instance so clients can
     * call startDownload directly.
     */
    private final IBinder binder = new DownloadBinder();

    /**
     * Static, so it outlives a destroyed and recreated service in the same process; written only
     * by the finish callback and read by onNetWorkChange.
     */
    private static DownloadInfo downloadInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("DownloadService: onCreate");
        // Registers the receiver once per instance; the registered flag is what onDestroy and the
        // finish callback test, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (netwokReceiver == null && !registered) {
            Logger.debug("DownloadService: registered");
            netwokReceiver = new NetwokReceiver(this);
            registerReceiver(netwokReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a sticky service after killing its
        // process; START_STICKY for real start requests asks the system to recreate the service if
        // it is killed.
        if (intent == null) {
            Logger.debug("DownloadService: intent null");
            return START_NOT_STICKY;
        } else {
            Logger.debug("DownloadService: intent " + intent);
            return START_STICKY;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when a completed download has already unregistered the receiver.
        if (registered) {
            unregisterReceiver(netwokReceiver);
            registered = false;
        }
    }

    @Override
    public void onNetWorkChange(boolean isConnected) {
        // Only reconnection acts: if the last saved info shows 400 of 1000 bytes done,
        // startDownload runs again with the same file name and URL; complete or absent info does
        // nothing.
        if (isConnected) {
            if (downloadInfo != null && downloadInfo.getCompeleteSize() < downloadInfo.getFileSize()) {
                startDownload(downloadInfo.getFileName(), downloadInfo.getUrl());
            }
        }
    }

    /**
     * Binder giving clients access to this service
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * Decode URI
     *
     * @param url encoded URL
     * @return decoded URL, or an empty string if decoding fails
     */
    public String decodeUri(String url) {
        // Turns %XX escapes into UTF-8 characters and '+' into a space, so "a%20b+c" becomes "a b
        // c"; a malformed escape such as a trailing '%' throws IllegalArgumentException, which
        // this catch does not handle.
        String urltmp = "";
        try {
            urltmp = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return urltmp;
    }

    /**
     * Start downloading
     *
     * @param fileName name of the file to download
     * @param url      URL of the file
     */
    public void startDownload(String fileName, String url) {
        // Started as well as bound, so the binders' unbind does not end a download; stopSelf does.
        startService(new Intent(this, DownloadService.class));

        // The receiver object is kept after onCreate, so after a finished download unregistered
        // it, a new download registers it again to regain resume-on-reconnect.
        if (netwokReceiver != null && !registered) {
            Logger.debug("DownloadService: startDownload");
            registerReceiver(netwokReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }

        // starting is set by the started and progress callbacks and cleared on finish, so calls
        // during an active download do nothing.
        if (!starting) {
            // Final so the cancel button and the finish callback can call back into this same
            // downloader.
            final DownloadFileAsync downloader = new DownloadFileAsync(this, fileName, url, LauncherApplication.getInstance().downloadNotification);
            downloader.setOnDownloadStartedListener(new DownlaodStateListener.OnDownloadStartedListener() {

                @Override
                public void onDownloadStarted(String contentName, String fileName, int max) {
                    starting = true;
                    // mProgressDialog is created only here, and the progress and finish callbacks
                    // touch it only under the same flag.
                    if (bvsibledialog) {
                        mProgressDialog = new ProgressDialog(DownloadService.this);
                        mProgressDialog.setMessage("Downloading file...");
                        mProgressDialog.setIndeterminate(false);
                        // A maximum of 100 means progress values are read as percentages.
                        mProgressDialog.setMax(100);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setCancelable(true);

                        mProgressDialog.setButton(getResources().getString(R.string.down_start), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // The negative button stops the transfer through the shared downloader
                        // reference.
                        mProgressDialog.setButton2(getResources().getString(R.string.down_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloader.stopDownload();

                            }
                        });
                        mProgressDialog.show();
                        mProgressDialog.setMessage("downloading " + contentName);
                        mProgressDialog.setProgress(max);

                        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface arg0) {
                            }
                        });
                    }
                }
            });

            downloader.setOnProgressUpdateListener(new DownlaodStateListener.OnProgressUpdateListener() {

                @Override
                public void onProgressUpdate(String contentName, String fileName, int progress, int speed) {
                    // Set again on every update so the busy flag stays true for the whole
                    // transfer.
                    starting = true;
                    if (bvsibledialog) {
                        mProgressDialog.setMessage("downloading " + contentName + "    " + speed + "KB/S");
                        mProgressDialog.setProgress(progress);
                    }
                }
            });

            downloader.setOnDownloadFinishedListener(new DownlaodStateListener.OnDownloadFinishedListener() {

                @Override
                public void onDownloadFinished(DownloadInfo info, boolean isFinish) {
                    // Saved for partial results too, so onNetWorkChange can resume from this info
                    // later.
                    downloadInfo = info;
                    // Clearing the flag lets the next startDownload or reconnect launch a fresh
                    // downloader.
                    starting = false;
                    if (bvsibledialog) {
                        mProgressDialog.dismiss();
                    }

                    // True means the file is complete; false means the transfer ended early, and
                    // the downloader is stopped so a later reconnect can start over from the saved
                    // info.
                    if (isFinish) {
                        Logger.debug("DownloadService: isFinish = true");
                        if (registered) {
                            unregisterReceiver(netwokReceiver);
                            registered = false;
                        }
                        // Open the downloaded package with the installer
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The authority is the package name plus ".fileprovider", which must match
                        // a provider declared in the manifest. The read-permission flag lets the
                        // installer open the content URI, and NEW_TASK is required to start an
                        // activity from a Service context.
                        intent.setDataAndType(FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".fileprovider", new File(
                                info.getFilePath())), "application/vnd.android.package-archive").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);

                        downloader.updataDownloadInfo();
                        // startDownload started the service so unbinding alone would not end it;
                        // stopSelf ends the started state, and the service is destroyed once no
                        // client is bound.
                        stopSelf();
                    } else {
                        Logger.debug("DownloadService: isFinish = false");
                        downloader.stopDownload();
                    }
                }
            });
            // Every listener is attached before execute, so no start, progress or finish event
            // fires unobserved.
            downloader.execute(fileName, url);
        }
    }
}
