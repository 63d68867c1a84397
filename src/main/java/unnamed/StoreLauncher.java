package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Open Google Play app or some link that points to Google Play: follow redirects until a
 * Google Play link is reached, try to launch Google Play app, if not installed, open on browser.
 * Links to apk files are not opened.
 */
public class StoreLauncher {
    /**
     * One shared thread handles openStoreLink calls one at a time, in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Once a task has been submitted, this is false until every submitted task finishes,
     * whatever the outcome.
     */
    private static volatile boolean idle; 
    /**
     * Number of submitted tasks not yet finished; guarded by StoreLauncher.class.
     */
    private static int pending;
    
    static {
        idle = true;
    }
    /**
     * The work runs on a background executor as it might involve network activity 
     * 1. Resolve link by following redirects until it points to Google Play 
     * 2. If Google Play app is installed, try to open the link there 
     * 3. Otherwise try to launch the Google Play link on browser 
     * Links pointing to an apk file are ignored.
     * @param mUserAgent User agent sent with each request 
     */
    public static void openStoreLink(final Context context, final String link, final String mUserAgent) {
    	// Cleared before submitting, so isIdle reports busy even while the task waits in the
    	// queue.
    	synchronized (StoreLauncher.class) {
    	    pending++;
    	    setIdle(false);
    	}
        executor.submit(new Runnable() {
            public void run() {
                try {
                    String resolvedLink = link;
                    Set<String> visited = new HashSet<String>();
                    // 1.
                    while (!resolvedLink.startsWith("https://play.google.com")
                            && !resolvedLink.startsWith("http://play.google.com")
                            && !resolvedLink.startsWith("market://")) {
                        if (!visited.add(resolvedLink)) {
                            return;
                        }
                        URL url = new URL(resolvedLink);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestProperty("User-Agent", mUserAgent);
                        // Automatic redirects are off so each hop is tested against the Play
                        // prefixes before it is followed.
                        conn.setInstanceFollowRedirects(false);
                        try {
                            conn.connect();
                            resolvedLink = conn.getHeaderField("Location");
                        } finally {
                            conn.disconnect();
                        }
                    }
                    // The apk check runs case-insensitively on the resolved link. A matching link
                    // is dropped with no feedback.
                    if (resolvedLink.toLowerCase().contains(".apk") == false) {
                        // 2.
                        if (isPlayStoreInstalled(context)) {
                            openInPlayStore(context, resolvedLink);
                        } else {
                            // 3.
                            openPlayLinkInBrowser(context, resolvedLink);
                        }
                    }
                } catch (Exception ex) {
                    (ex).printStackTrace();
                } finally {
                	// Runs on every path, including after an exception; idle is reset once no task
                	// is pending.
                	synchronized (StoreLauncher.class) {
                	    if (--pending == 0) {
                	        setIdle(true);
                	    }
                	}
                }
            }
        });
    }

    /**
     * Uses the same prefixes as the redirect loop, and the check is case-sensitive.
     */
    public static boolean isPlayStoreLink(String url) {
        return url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com")
                || url.startsWith("market://");
    }

    public static boolean isPlayStoreInstalled(Context context) {
        return isPackageInstalled(context, "com.android.vending");
    }

    /**
     * Only NameNotFoundException reports false; any package the PackageManager finds counts as
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = true;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean openInPlayStore(Context context, String link) {
        boolean success = true;
        Intent marketIntent = null;
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            marketIntent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            marketIntent.setClassName("com.android.vending",
                    "com.google.android.finsky.activities.MainActivity");
            String link2 = link.replace("https://play.google.com/store/apps/", "market://")
                    .replace("http://play.google.com/store/apps/", "market://");
            marketIntent.setData(Uri.parse(link2));
            Logger.debug("dât " + marketIntent.getData().toString());
            // If the Play activity cannot start, the original link is opened in a browser and
            // false is returned.
            context.startActivity(marketIntent);
        } catch (Exception e) {
            success = false;
            openInBrowser(link, context);
            e.printStackTrace();
        }
        return success;
    }

    public static boolean openPlayLinkInBrowser(Context context, String resolvedLink) {
        boolean success = true;
        try {
            // Non-Play links are ignored, and the method still returns true.
            if (resolvedLink.startsWith("https://play.google.com")
                    || resolvedLink.startsWith("http://play.google.com")
                    || resolvedLink.startsWith("market://")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(resolvedLink.replace("market://details",
                                "https://play.google.com/store/apps/details").replace(
                                "market://search", "http://play.google.com/store/search")))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
        } catch (Exception ex) {
            success = false;
        }
        return success;
    }

    /**
     * Returns false only when building the intent or startActivity throws, e.g. when no app
     * handles the link.
     */
    public static boolean openInBrowser(String link, Context context) {
        boolean success = true;
        Intent browserIntent = null;
        try {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } catch (Exception ex) {
            success = false;
            ex.printStackTrace();
        }
        return success;
    }

	/**
	 * Returns the value just set.
	 */
	private static boolean setIdle(boolean b) {
		idle = b;
		return idle;
	}

	public static boolean isIdle() {
		return idle;
	}
}
