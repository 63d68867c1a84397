/*
 * Gson model of the gossip object; results is null, not empty, when the key is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YahooResults {
    @Expose
    @SerializedName("results")
    private List<YahooResult> results;

    public List<YahooResult> getResults() {
        return results;
    }
}
