/*
 * Background thread that follows a tracking URL's redirects and opens the address they lead to.
 * run posts onStarted, resolves the final address by following Location headers by hand, picks how
 * to open it, then posts onFinished. Listener callbacks go through a Handler made in the
 * constructor, so they run on the constructing thread, which must have a Looper. begin is the same
 * as start.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import net.telrero.launcher.yolo.LauncherApplication;

public class UrlRedirectThread<T extends UrlRedirectThread.Trackable> extends Thread {
  private Trackable trackable;
  private String trackingUrl;
  private String userAgent;
  private ResultListener listener;
  private ProgressListener progressListener;
  private Handler handler;

  public UrlRedirectThread(final Trackable item, final String userAgent,
      ProgressListener progressListener) {
    this.trackable = item;
    this.trackingUrl = item.getTrackingUrl();
    this.userAgent = userAgent;
    this.progressListener = progressListener;
    handler = new Handler();
  }

  public void setListener(ResultListener listener) {
    this.listener = listener;
  }

  @Override public void run() {
    notifyStarted();
    String link = trackingUrl;
    link = resolveUrl(link);
    Logger.debug("currentUrl" + link);
    // An empty result, which only an empty or null tracking URL produces, just notifies the result
    // listener and opens nothing.
    if (TextUtils.isEmpty(link)) {
      notifyResult();
    } else if (link.toLowerCase().contains(".apk")) {
      // For APK links the result listener is told only when the running package matches this name;
      // the link is opened either way.
      if ("net.telrero.launcher".equals(
          LauncherApplication.getInstance().getPackageName())) {
        notifyResult();
      }
      launchUrl(link);
    } else if (StoreLauncher.isPlayStoreLink(link)) {
      if (StoreLauncher.isPlayStoreInstalled(LauncherApplication.getInstance())) {
        StoreLauncher.openInPlayStore(LauncherApplication.getInstance(), link);
      } else {
        StoreLauncher.openPlayLinkInBrowser(LauncherApplication.getInstance(), link);
      }
    } else {
      launchUrl(link);
    }

    notifyFinished();
  }

  // Follows "Location" redirects until a response carries none or one leads back.
  private String resolveUrl(String prevUrl) {
    String url = prevUrl;
    String location = prevUrl;
    Set<String> visited = new HashSet<String>();

    // location starts as the input, so a non-empty input is always requested. Each hop replaces
    // url only with a non-empty Location, so the result is the last address answered without one,
    // or the last reached before a cycle or an IO error.
    while (!TextUtils.isEmpty(location)) {
      // An address met again is a redirect cycle, which ends here.
      if (!visited.add(url)) {
        break;
      }
      Logger.debug("currentUrl  " + url);
      HttpURLConnection connection = null;
      try {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        // Automatic redirects are turned off so each Location header can be read and followed
        // here.
        connection.setInstanceFollowRedirects(false);
        connection.connect();
        location = connection.getHeaderField("Location");
        if (!TextUtils.isEmpty(location)) {
          url = location;
        }
      } catch (IOException e) {
        e.printStackTrace();
        break;
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }

    return url;
  }

  private void notifyResult() {
    if (listener != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          listener.onResult(trackable);
        }
      });
    }
  }

  private void notifyFinished() {
    if (progressListener != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          progressListener.onFinished();
        }
      });
    }
  }

  private void notifyStarted() {
    if (progressListener != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          progressListener.onStarted();
        }
      });
    }
  }

  private void launchUrl(String url) {
    LauncherApplication launcherApplication = LauncherApplication.getInstance();
    DeviceUtils.openUrl(launcherApplication, url);
  }

  public void begin() {
    start();
  }

  public interface Trackable {
    String getTrackingUrl();
  }

  public interface ProgressListener {
    void onStarted();

    void onFinished();
  }

  public interface ResultListener<T> {
    void onResult(T item);
  }
}
