/*
 * Coordinates sponsored content: it owns the APK and campaign managers, keeps the last fetched
 * Sponsored list for an hour, and splits a list into entries through callbacks. requestSponsored
 * chooses between the cached list and FeedLoader; distributeSponsored picks a highlighted entry,
 * then a secondary one, then the rest, skipping packages already installed. Separately,
 * startRequest runs a UrlRedirectThread on a Trackable entry, and the thread's onStarted and
 * onFinished callbacks show and hide a loading dialog and toggle the loading flag that blocks a
 * second request.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.telrero.launcher.yolomodel.Sponsored;

public class SponsoredManager implements UrlRedirectThread.ProgressListener {
    private Context context;
    private boolean loading;
    private UrlRedirectThread fetcher;
    private LoadingDialog2 loadingDialog;
    private final PigxuCampaignManager pigxuCampaignManager;
    private final ApkCampaignManager apkCampaignManager;
    private SharedPreferences preferences;
    /**
     * In-memory cache filled only by a non-empty fetch; a new manager starts with it empty.
     */
    private List<Sponsored> sponsoredList;
    /**
     * Entries of the most recent distribution, read by randomEntry.
     */
    private List<SponsoredEntry> sponsoredEntries;
    private List<SponsoredEntry> pendingEntries;

    public SponsoredManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        apkCampaignManager = new ApkCampaignManager(context);
        pigxuCampaignManager = new PigxuCampaignManager(context);
        sponsoredEntries = new ArrayList<>();
        pendingEntries = new ArrayList<>();
        sponsoredList = new ArrayList<>();
    }

    public void loadApkCampaign(String packageName, ApkCampaignManager.ApkCampaignCallback apkCampaignCallback) {
        apkCampaignManager.loadCampaigns(packageName, apkCampaignCallback);
    }

    public void loadPigxuCampaign(PigxuCampaignManager.PigxuCampaignCallback pigxuCampaignCallback) {
        pigxuCampaignManager.loadCampaign(pigxuCampaignCallback);
    }

    public void release() {
    }

    public void requestSponsored(SponsoredCallback sponsoredCallback) {
        boolean shouldUpdate;
        // cached list is refreshed after one hour
        if (CollectionUtils.isNullOrEmpty(sponsoredList) || (System.currentTimeMillis() - preferences.getLong("UPDATE_CAMPAIN", 0)) > 3600000L)
            shouldUpdate = true;
        else shouldUpdate = false;
        Logger.debug("CollectionUtils.isEmpty(sponsoredList) " + CollectionUtils.isNullOrEmpty(sponsoredList));
        Logger.debug("preference.getLong(UPDATE_CAMPAIN ,0) " + preferences.getLong("UPDATE_CAMPAIN", 0));
        Logger.debug("System.currentTimeMillis()-preference.getLong(UPDATE_CAMPAIN ,0) " + (System.currentTimeMillis() - preferences.getLong("UPDATE_CAMPAIN", 0)));
        Logger.debug("shouldUpdate " + shouldUpdate);
        // A cached request passes a copy because distributeSponsored removes items from the list
        // it gets; passing sponsoredList itself would empty the cache.
        if (shouldUpdate)
            fetchSponsored(sponsoredCallback);
        else
            distributeSponsored(new ArrayList<Sponsored>(sponsoredList), sponsoredCallback);
    }

    public void fetchSponsored(final SponsoredCallback callback) {
        FeedLoader.loadSponsored(context, new ListResponseCallback<Sponsored>() {
            @Override
            public void onData(List<Sponsored> data) {
                Logger.debug("data " + data.size());
                // The fetched list is copied into the cache before distribution, so the removals
                // that follow only affect data, not the cache.
                if (data.size() > 0) {
                    sponsoredList.clear();
                    sponsoredList.addAll(data);
                    distributeSponsored(data, callback);
                } else {
                    // An empty result, like an error, reports status 0 followed by status 1, and
                    // neither touches the cache or the timestamp.
                    callback.onStatus(0);
                    callback.onStatus(1);
                }
            }

            @Override
            public void onError(ApiException exception) {
                callback.onStatus(0);
                callback.onStatus(1);
            }
        });
    }

    private void distributeSponsored(List<Sponsored> data, SponsoredCallback callback) {
        // A new list is created rather than cleared, so a list passed to an earlier
        // onSponsoredEntries call is not modified.
        sponsoredEntries = new ArrayList<>();
        Sponsored highlighted = pickRandomSponsored(data);
        if (highlighted == null) {
            callback.onStatus(0);
            callback.onStatus(1);
        } else {
            SponsoredEntry newEntry = SponsoredEntry.ofHighlighted(highlighted);
            data.remove(highlighted);
            // Only the highlighted and secondary entries get their own onSponsoredEntry call; the
            // rest reach the caller only through onSponsoredEntries.
            callback.onSponsoredEntry(newEntry);
            // sponsoredEntries is replaced at the start of each distribution.
            sponsoredEntries.add(newEntry);
            if (data.size() > 0) {
                // The secondary pick is removed from data, so the loop below does not add it
                // again.
                Sponsored secondary = pickRandomSponsored(data);
                if (secondary == null) {
                    callback.onStatus(0);
                } else {
                    newEntry = SponsoredEntry.ofSecondary(secondary);
                    data.remove(secondary);
                    callback.onSponsoredEntry(newEntry);
                    sponsoredEntries.add(newEntry);
                }
            } else {
                callback.onStatus(0);
            }
            // Example: four uninstalled items give one highlighted entry of type 1, one secondary
            // of type 0, and two default entries added here, so onSponsoredEntries receives four.
            while (data.size() > 0) {
                Sponsored p = pickRandomSponsored(data);
                if (p == null)
                    break;
                newEntry = SponsoredEntry.ofDefault(p);
                data.remove(p);
                sponsoredEntries.add(newEntry);
            }
            callback.onSponsoredEntries(sponsoredEntries);
            // The timestamp is written only when a highlighted entry was produced, so a list with
            // nothing to show does not renew the hour.
            preferences.edit().putLong("UPDATE_CAMPAIN", System.currentTimeMillis()).commit();
            Logger.debug("commit updated " + System.currentTimeMillis() + " sponsoredList " + sponsoredList);
        }
    }

    // picks a random entry whose package is not installed yet; installed ones are removed from the list
    public Sponsored pickRandomSponsored(List<Sponsored> datas) {
        // Each installed pick is removed from the caller's list before retrying, so the recursion
        // is at most as deep as the list is long and the list shrinks as a side effect.
        if (datas == null || datas.size() == 0)
            return null;
        // Example: with [A, B] where A is installed, a pick of A removes it and retries on [B],
        // which returns B.
        int index = new Random().nextInt(datas.size());
        Sponsored sponsored = datas.get(index);
        if (StoreLauncher.isPackageInstalled(context, sponsored.getPackageName())) {
            datas.remove(sponsored);
            return pickRandomSponsored(datas);
        }
        return sponsored;
    }

    public SponsoredEntry randomEntry() {
        // Returns null when no entries exist, otherwise one chosen evenly from the entries of
        // the latest distribution.
        return CollectionUtils.isNullOrEmpty(sponsoredEntries) ? null : sponsoredEntries.get(new Random().nextInt(sponsoredEntries.size()));
    }

    public void startRequest(UrlRedirectThread.Trackable trackable, UrlRedirectThread.ResultListener listener) {
        // The guard depends on loading, which onStarted sets and onFinished or cancelling the
        // dialog clears.
        if (!loading) {
            // The thread is built with the system's http.agent value as its user agent and this
            // manager as its progress listener.
            fetcher = new UrlRedirectThread<>(trackable, System.getProperty("http.agent"), this);
            fetcher.setListener(listener);
            fetcher.begin();
        }
    }

    @Override
    public void onStarted() {
        loading = true;
        // The dialog is created once, on the first start, with the manager's context, and reused
        // for later requests.
        if (loadingDialog == null) {
            Logger.error("context " + context);
            loadingDialog = new LoadingDialog2(context);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loading = false;
                }
            });
        }

        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void onFinished() {
        loading = false;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public static class SponsoredEntry implements UrlRedirectThread.Trackable {
        private Sponsored sponsored;
        /**
         * 1 only for entries made by ofHighlighted; ofDefault and ofSecondary both give 0.
         */
        private int type;

        public static SponsoredEntry ofDefault(Sponsored sponsored) {
            return new SponsoredEntry(sponsored, 0);
        }

        public static SponsoredEntry ofSecondary(Sponsored sponsored) {
            return new SponsoredEntry(sponsored, 0);
        }

        public static SponsoredEntry ofHighlighted(Sponsored sponsored) {
            return new SponsoredEntry(sponsored, 1);
        }

        public SponsoredEntry(Sponsored sponsored, int type) {
            this.sponsored = sponsored;
            this.type = type;
        }

        public Sponsored getSponsored() {
            return sponsored;
        }

        public int getType() {
            return type;
        }

        @Override
        public String getTrackingUrl() {
            return sponsored.getTrackingLink();
        }
    }

    public interface SponsoredCallback {
        void onStatus(int status);

        void onSponsoredEntry(SponsoredEntry entry);

        void onSponsoredEntries(List<SponsoredEntry> entries);
    }
}
