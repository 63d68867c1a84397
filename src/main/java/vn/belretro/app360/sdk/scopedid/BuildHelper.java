/*
 * Reads build-time settings for the host app. Package name, label and version come straight from
 * PackageManager, while campaign and channel values come from a properties file in the app's
 * assets. init loads that file once into a static instance, and getCampaign, getChannel and
 * getSubChannel throw IllegalStateException until init has succeeded.
 */
package vn.belretro.app360.sdk.scopedid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import vn.belretro.app360.sdk.scopedid.data.Campaign;

public class BuildHelper {

    private static final String PROPERTIES_FILE_NAME = "app360.properties";
    // Default values for channel properties
    private static final String DEFAULT_CHANNEL = "";
    private static final String DEFAULT_SUB_CHANNEL = "";

    /**
     * Set only by a successful init, and it stays null if the asset cannot be opened or read.
     */
    private static BuildHelper instance;

    private Properties properties;

    private BuildHelper() {
        // Instances are created only by init()
    }

    /**
     * Returns an empty string instead of throwing when the package cannot be found.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String name = "";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            name = String.valueOf(pm.getApplicationLabel(ai));
        } catch (NameNotFoundException ignore) {
        }

        return name;
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * Empty when the package is not found, and null if the package declares no version name.
     */
    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String version = "";

        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (NameNotFoundException ignore) {
        }

        return version;
    }

    public static Campaign getCampaign() {
        if (instance == null) {
            throw new IllegalStateException("Uninitialized. Must call init() first");
        }

        // Each UTM key defaults to null, so an absent key leaves that Campaign field null.
        String campaign = instance.properties.getProperty("utm_campaign", null);
        String source = instance.properties.getProperty("utm_source", null);
        String medium = instance.properties.getProperty("utm_medium", null);
        String term = instance.properties.getProperty("utm_term", null);
        String content = instance.properties.getProperty("utm_content", null);

        return new Campaign(campaign, source, medium, term, content);
    }

    /**
     * Gets the channel
     *
     * @return The channel
     */
    public static String getChannel() throws IllegalStateException {
        if (instance == null) {
            throw new IllegalStateException("Uninitialized. Must call init() first");
        }

        // Falls back to DEFAULT_CHANNEL when the key is missing.
        return instance.properties.getProperty("channel", DEFAULT_CHANNEL);
    }

    /**
     * Gets the sub channel
     *
     * @return The sub channel
     */
    public static String getSubChannel() throws IllegalStateException {
        if (instance == null) {
            throw new IllegalStateException("Uninitialized. Must call init() first");
        }

        return instance.properties.getProperty("sub_channel", DEFAULT_SUB_CHANNEL);
    }

    /**
     * Initialize this helper
     */
    public static void init(Context context) throws IOException {
        // Later calls are ignored, so the first file loaded stays in use for as long as the class
        // is loaded.
        if (instance == null) {
            Properties properties = new Properties();
            // A missing asset throws IOException, which propagates to the caller and leaves
            // instance null.
            InputStream in = context.getAssets().open(PROPERTIES_FILE_NAME);
            try {
                properties.load(in);
            } finally {
                // Closed in finally so a failed load does not leave the asset stream open.
                in.close();
            }

            // instance is assigned only after loading finishes, so a failed load never leaves a
            // partly filled instance behind.
            instance = new BuildHelper();
            instance.properties = properties;
        }
    }
}
