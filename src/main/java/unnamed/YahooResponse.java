/*
 * Gson model of the Yahoo suggestion reply, whose gossip object holds the results; getGossip
 * returns null when the key is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YahooResponse {

    @Expose
    @SerializedName("gossip")
    private YahooResults gossip;

    /**
     * @return The gossip
     */
    public YahooResults getGossip() {
        return gossip;
    }

}
