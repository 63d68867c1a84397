/*
 * Reads and writes one channel string in a private SharedPreferences file, through one editor
 * created in the constructor and reused by every write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStore {
    private final String keyPrefix = "com.soldavio.lib:";
    private final String preferencesName = this.keyPrefix + "share_preference";
    private final String accessKeyName = this.keyPrefix + "accessKey";
    private final String secretKeyName = this.keyPrefix + "secretKey";
    private final String channelKey ="com.soldavio.lib:channel";

    public SharedPreferences preferences = null;
    public SharedPreferences.Editor editor = null;

    /**
     * @category
     *   called to open share preferences with a context
     * @param context
     */

    public PrefStore(Context context) {
        this.preferences = context.getSharedPreferences(this.preferencesName,
                Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public final String getChannel() {
        // Returns null until a channel has been stored.
        return this.preferences.getString(this.channelKey, null);
    }



    public final void setChannel(String channel) {
        this.editor.putString(channelKey, channel);
        // commit writes synchronously, so the caller waits for the disk write.
        this.editor.commit();
    }



}
