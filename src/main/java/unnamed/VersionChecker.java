/*
 * Asks a remote service for the latest release of this app and passes the result to an
 * UpdateListener. The constructor reads the installed version and derives a track name.
 * checkForUpdate runs fetchLatestVersion on a background thread, and back on the main thread
 * notifyListener builds an UpdateInfo. Any failure along the way yields no callback at all.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VersionChecker {
    private final Context context;
  
    private int versionCode;
    private String versionName = "";

    private final String packageName;
    private final String trackName;

    /**
     * The application context is kept so that a passed Activity is not retained.
     */
    public VersionChecker(Context context) {
        this.context = context.getApplicationContext();
        this.packageName = this.context.getPackageName();

        // The track name uses the last dot-separated part of the package name: "com.example.app"
        // gives "latest_stable_app", and a name with no dot uses the whole name.
        String appStoreId = this.packageName.substring(this.packageName.lastIndexOf('.') + 1);
        this.trackName = "latest_stable_" + appStoreId;
        // If the package lookup fails, versionCode stays 0 and versionName stays empty.
        try {
            PackageInfo packageInfo = this.context.getPackageManager()
                    .getPackageInfo(this.packageName, PackageManager.GET_META_DATA);
            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
        } catch (Exception ex) {}
    }    
    
    public void checkForUpdate(final UpdateListener listener) {
        new AsyncTask<Void, Void, RemoteVersionInfo>() {
            @Override
            protected RemoteVersionInfo doInBackground(Void... params) {
                return fetchLatestVersion();
            }

            @Override
            protected void onPostExecute(RemoteVersionInfo remoteVersionInfo) {
                super.onPostExecute(remoteVersionInfo);
                // Null means the fetch failed in some way, and the listener is not called.
                if (remoteVersionInfo == null) {
                    return;
                }
                notifyListener(listener, remoteVersionInfo);
            }
        }.execute();
    } 
    
    /**
     * No version comparison happens here: the listener always gets either the forced or the normal
     * callback and must compare the two codes itself.
     */
    private void notifyListener(UpdateListener listener, RemoteVersionInfo remoteVersionInfo) {
        UpdateInfo updateInfo = new UpdateInfo();        
        updateInfo.downloadUrl = StoragePaths.downloadDirectory +"/"+ trackName;;
        updateInfo.currentVersionCode = versionCode;
        updateInfo.latestVersionCode = remoteVersionInfo.latestVersionCode;
        updateInfo.currentVersionName = versionName;
        updateInfo.latestVersionName = remoteVersionInfo.latestVersionName;
        if (remoteVersionInfo.forced) {
            listener.onForcedUpdate(updateInfo);
        } else {
            listener.onUpdateAvailable(updateInfo);
        }
    }   

    /**
     * Request for the latest version information online, this blocks, so do it on some background thread.
     */
    private RemoteVersionInfo fetchLatestVersion() {        
        RemoteVersionInfo remoteVersionInfo = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            // The request carries the channel and sub-channel ids from SdkManager along with this
            // app's package name.
            ChannelInfo chinfo = SdkManager.getInstance(context).getChannel();
            String fetchUrl = "https://api.appvendor.example/common/appstore/package/" + packageName + 
                    "?channel_id="+chinfo.channelId + "&sub_channel_id="+chinfo.subChannelId;
            URL url = new URL(fetchUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            String json = null;
            inputStream = urlConnection.getInputStream();
            json = IoUtil.readString(inputStream);
            IoUtil.closeQuietly((Closeable) inputStream);
            
            // parse
            JSONObject jsonObject = new JSONObject(json);
            // Once this object exists, a later exception, such as a missing key or a non-numeric
            // code, still lets it be returned partly filled, because the catch below swallows
            // everything; earlier failures leave null.
            remoteVersionInfo = new RemoteVersionInfo();
            remoteVersionInfo.fileSize =  jsonObject.getInt("filesize");
            remoteVersionInfo.latestVersionName = jsonObject.getString("latest_version_name");
            // The code is read with getString and then parsed, so the JSON may hold it as a number
            // or as a numeric string.
            remoteVersionInfo.latestVersionCode = Integer.parseInt(jsonObject.getString("latest_version_code"));
            remoteVersionInfo.packageName = jsonObject.getString("package");
            // When the key is absent, forced keeps its default of false, so the update counts as
            // optional.
            if(jsonObject.has("forced")){
                // getBoolean throws if the key is missing
                remoteVersionInfo.forced = jsonObject.getBoolean("forced");
            }
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                IoUtil.closeQuietly((Closeable) inputStream);
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return remoteVersionInfo;
    }
}
