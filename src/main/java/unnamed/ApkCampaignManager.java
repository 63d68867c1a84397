/*
 * Serves lists of APK campaigns per package name, fetching them through ApkCampaignLoader and
 * keeping the results in an in-memory map. Each package also has a fetch timestamp in the default
 * SharedPreferences, so the hour-long freshness check spans manager instances, while the map
 * starts empty with each new manager.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrero.launcher.yolomodel.apkcampaign.ApkCampaign;

public class ApkCampaignManager {
    private Context context;
    private final SharedPreferences preferences;
    /**
     * Keyed by package name; an entry is written only after a successful fetch, so a failed load
     * leaves the previous list in place.
     */
    private Map<String, List<ApkCampaign>> campaignCache;

    public ApkCampaignManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        campaignCache = new HashMap<>();
    }

    public void loadCampaigns(final String packageName, final ApkCampaignCallback callback) {
        List<ApkCampaign> cache = campaignCache.get(packageName);
        boolean shouldUpdate = false;
        // cached campaigns are refreshed after one hour
        if ((System.currentTimeMillis() - preferences.getLong("UPDATE_APK_CAMPAIN" + packageName, 0)) > 3600000L)
            shouldUpdate = true;
        // A missing timestamp reads as 0, so the first call for a package fetches; an error skips
        // both the map and timestamp writes, so the next call retries.
        if (cache == null || shouldUpdate) {
            ApkCampaignLoader.loadCampaign(context, packageName, new ListResponseCallback<ApkCampaign>() {
                @Override
                public void onData(List<ApkCampaign> campaigns) {
                    campaignCache.put(packageName, campaigns);
                    preferences.edit().putLong("UPDATE_APK_CAMPAIN" + packageName, System.currentTimeMillis()).commit();
                    callback.onLoaded(campaigns);
                }

                @Override
                public void onError(ApiException exception) {
                    callback.onError(exception);
                }
            });
        } else {
            callback.onLoaded(cache);
        }
    }

    public interface ApkCampaignCallback {
        void onError(ApiException exception);

        void onLoaded(List<ApkCampaign> campaigns);
    }
}
