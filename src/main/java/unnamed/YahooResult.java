/*
 * Gson model of one Yahoo suggestion, keeping only its key text.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YahooResult {
    @Expose
    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
