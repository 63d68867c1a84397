/*
 * Acts as a process-wide singleton that owns the application context, a three-thread executor, the
 * collected DeviceInfo, the resolved channel and the two reporters. Construction fills device data
 * at once, then resolves the channel 2 seconds later on the executor; any earlier getDeviceInfo
 * call resolves it immediately instead. Resolution tries saved preferences, then a properties
 * asset, then a default built from the package name. It copies the result into DeviceInfo and
 * publishes it through the initialized flag. All persistent state, including the reporters' flags
 * and times, lives in one private SharedPreferences file accessed through the pref helpers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class SdkManager {
    /**
     * Volatile, so the double-checked getInstance publishes a fully constructed manager.
     */
    private static volatile SdkManager instance;

    private final Context context;
    private final DeviceInfo deviceInfo;
    /**
     * Volatile. Once it is true, resolveChannel and getChannel stop reading storage. It is set
     * inside resolveChannel under lock and again by the background task.
     */
    private volatile boolean initialized;
    /**
     * Holds the last resolved channel, so getChannel can return it without reloading.
     */
    private final AtomicReference<ChannelInfo> channelInfo;
    /**
     * Guards only the first channel resolution.
     */
    private final Object lock = new Object();
    /**
     * Three threads shared by the channel task and all reporter tasks. A delayed report sleeps on
     * one of them, so at most three waits or requests run at once.
     */
    private final Executor executor = Executors.newFixedThreadPool(3);

    private final TrackingReporter trackingReporter;
    private final InstallReporter installReporter;

    private SdkManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.deviceInfo = new DeviceInfo();
        this.channelInfo = new AtomicReference<>();
        // Runs before the background task and the reporters exist, so the non-channel device
        // fields are set by the time getInstance returns.
        collectDeviceInfo();
        // Resolve the channel in the background after a short delay and persist it
        new AsyncTask<Void, Void, ChannelInfo>() {
            @Override
            protected ChannelInfo doInBackground(Void... voids) {
                try {
                    // An interrupt only shortens the wait.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                ChannelInfo ci = resolveChannel();
                if (ci == null)
                    ci = SdkManager.this.channelInfo.get();
                return ci;
            }

            @Override
            protected void onPostExecute(ChannelInfo channelInfo) {
                // resolveChannel returns null when another thread already resolved the channel, so
                // doInBackground falls back to the stored reference and the result is persisted.
                if (channelInfo != null) {
                    SdkManager.this.channelInfo.set(channelInfo);
                    SdkManager.this.initialized = true;
                    // Writes the channel back to preferences, so the next start loads it from
                    // there rather than from assets or the default.
                    SdkManager.this.saveChannel(channelInfo);
                }
            }
        }.executeOnExecutor(executor);
        this.trackingReporter = new TrackingReporter(this);
        // The reporters are created after the task is queued; they use this manager only when
        // their methods are called.
        this.installReporter = new InstallReporter(this);
    }

    /**
     * The first call fixes the context, and later calls ignore their argument.
     */
    public static SdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A failure at any step stops filling at that point and leaves the remaining fields null; for
     * example, an exception from getPackageInfo leaves every field set here unset.
     */
    private void collectDeviceInfo() {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            deviceInfo.setProductId(packageName);
            deviceInfo.setProductVersion(pi.versionName);
            deviceInfo.setClientVersion(pi.versionName);
            deviceInfo.setOsRelease(Build.VERSION.RELEASE);
            deviceInfo.setBrand(Build.BRAND);
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo.setOsBrand(Build.VERSION.CODENAME);
            deviceInfo.setDeviceId(DeviceIdUtil.generateDeviceId(context));
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            deviceInfo.setResolution(metrics.widthPixels+"x"+metrics.heightPixels);
        } catch (Exception e) {

        }
    }


    /**
     * Returns a channel when either id is stored, even if the other is null. Missing UTM values
     * become empty strings.
     */
    private ChannelInfo loadChannelFromPrefs() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
        String channel_id = sharedPreferences.getString("channel_id", null);
        String sub_channel_id = sharedPreferences.getString("sub_channel_id", null);

        if (channel_id != null || sub_channel_id != null) {
            ChannelInfo ci = new ChannelInfo();
            ci.channelId = channel_id;
            ci.subChannelId = sub_channel_id;
            ci.utmSource = sharedPreferences.getString("utm_source", "");
            ci.utmCampaign = sharedPreferences.getString("utm_campaign", "");
            ci.utmContent = sharedPreferences.getString("utm_content", "");
            ci.utmTerm = sharedPreferences.getString("utm_term", "");
            ci.utmMedium = sharedPreferences.getString("utm_medium", "");
            return ci;
        } else {
            return null;
        }
    }

    /**
     * A missing or unreadable asset leaves the properties empty, so the result is null. Both ids
     * must be non-empty, and UTM values stay null when absent.
     */
    private ChannelInfo loadChannelFromAssets() {
        Properties properties = new Properties();
        InputStream yolo_prop = null;
        try {
            yolo_prop = context.getAssets().open("yolo.properties");
            properties.load(yolo_prop);
        } catch (Exception e) {
        } finally {
            IoUtil.closeQuietly(yolo_prop);
        }
        String channel_id = properties.getProperty("channel_id");
        String sub_channel_id = properties.getProperty("sub_channel_id");
        ChannelInfo ci = null;
        if (channel_id != null && !channel_id.isEmpty() && sub_channel_id != null && !sub_channel_id.isEmpty()) {
            ci = new ChannelInfo();
            ci.utmCampaign = properties.getProperty("utm_campaign");
            ci.utmContent = properties.getProperty("utm_content");
            ci.utmMedium = properties.getProperty("utm_medium");
            ci.utmSource = properties.getProperty("utm_source");
            ci.utmTerm = properties.getProperty("utm_term");
            ci.channelId = properties.getProperty("channel_id");
            ci.subChannelId = properties.getProperty("sub_channel_id");
        }
        return ci;
    }

    /**
     * The sub-channel is the text after the last dot of the package name; for example,
     * "com.example.app" gives "app". With no dot, lastIndexOf returns -1 and the whole name is
     * used.
     */
    private ChannelInfo defaultChannel() {
        ChannelInfo ci = new ChannelInfo();
        ci.channelId = "acme";
        String packageName = context.getPackageName();
        int idx = packageName.lastIndexOf('.');
        ci.subChannelId = packageName.substring(idx+1);
        ci.utmSource = "acme_union";
        ci.utmMedium = "acme_union";
        ci.utmTerm = "";
        ci.utmContent = "";
        ci.utmCampaign = "";
        return ci;
    }

    public TrackingReporter getTrackingReporter() {
        return trackingReporter;
    }

    public InstallReporter getInstallReporter() {
        return installReporter;
    }

    /**
     * Resolves the channel first if that has not happened yet, so the channel fields come from
     * preferences, assets or the default before the data is read. When this call triggers the
     * first resolution, the storage reads run on the caller's thread.
     */
    public DeviceInfo getDeviceInfo() {
        resolveChannel();
        return deviceInfo;
    }

    // Falls back from stored preferences to bundled assets to a default channel
    private ChannelInfo resolveChannel() {
        // Returns the new channel only to the call that performs the resolution. Every later call,
        // and any call that loses the race for the lock, gets null. The double check on the
        // volatile flag means storage is read at most once through this path.
        ChannelInfo ci = null;
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    ci = loadChannelFromPrefs();
                    if (ci == null)
                        ci = loadChannelFromAssets();
                    if (ci == null)
                        ci = defaultChannel();

                    // Copied into DeviceInfo before initialized is set, so a thread that sees the
                    // flag as true also sees the channel fields.
                    deviceInfo.setChannelId(ci.channelId);
                    deviceInfo.setSubChannelId(ci.subChannelId);
                    deviceInfo.setUtmSource(ci.utmSource);
                    deviceInfo.setUtmCampaign(ci.utmCampaign);
                    deviceInfo.setUtmContent(ci.utmContent);
                    deviceInfo.setUtmTerm(ci.utmTerm);
                    deviceInfo.setUtmMedium(ci.utmMedium);
                    channelInfo.set(ci);
                    initialized = true;
                }
            }
        }
        return ci;
    }


    public Executor getExecutor() {
        return executor;
    }

    /**
     * Returns null when the key is absent. For absent keys, getBoolPref gives false and
     * getLongPref gives 0.
     */
    public String getPref(String name) {
        SharedPreferences sp = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
        String val = sp.getString(name, null);
        return val;
    }

    /**
     * apply writes to disk asynchronously, but a read right after it sees the new value in this
     * process.
     */
    public void putPref(String name, String value) {
        SharedPreferences sp = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, value);
        editor.apply();
    }



    public boolean getBoolPref(String name) {
        SharedPreferences sp = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
        boolean val = sp.getBoolean(name, false);
        return val;
    }

    public void putBoolPref(String name, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public long getLongPref(String name) {
        SharedPreferences sp = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
        long val = sp.getLong(name, 0);
        return val;
    }

    public void putLongPref(String name, long value) {
        SharedPreferences sp = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    /**
     * Writes all seven channel keys in one apply. A null value removes its key, which
     * loadChannelFromPrefs then reads as its default.
     */
    public void saveChannel(ChannelInfo channel) {
        SharedPreferences sp = context.getSharedPreferences("Union_SDK_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("channel_id", channel.channelId)
                .putString("sub_channel_id", channel.subChannelId)
                .putString("utm_source", channel.utmSource)
                .putString("utm_medium", channel.utmMedium)
                .putString("utm_campaign", channel.utmCampaign)
                .putString("utm_term", channel.utmTerm)
                .putString("utm_content", channel.utmContent)
                .apply();

    }

    /**
     * After initialization it returns the cached channel. Before that, it reads the same sources
     * as resolveChannel but stores nothing, so repeated calls reload each time.
     */
    public ChannelInfo getChannel() {
        ChannelInfo ci = null;
        if (initialized) {
            return channelInfo.get();
        } else {
            ci = loadChannelFromPrefs();
            if (ci == null)
                ci = loadChannelFromAssets();
            if (ci == null)
                ci = defaultChannel();
        }
        return ci;
    }
}
