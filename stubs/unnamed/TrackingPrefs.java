package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the soldavio tracking SDK's preferences: the stored referrer and device id; tracking is on.
 */
public class TrackingPrefs {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public TrackingPrefs(Context context) {
        prefs = context.getSharedPreferences("vn.mword.sdk.tracking", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getReferrer() {
        return prefs.getString("vn.mword.sdk.tracking::referrer", null);
    }

    public String getDeviceId() {
        return prefs.getString("vn.mword.sdk.tracking::device_id", null);
    }

    public boolean isTrackingEnabled() {
        return true;
    }
}
