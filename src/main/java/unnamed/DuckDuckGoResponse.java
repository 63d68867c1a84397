/*
 * Gson model of the DuckDuckGo reply, mapping its RelatedTopics and Results arrays onto lists.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DuckDuckGoResponse {

    /**
     * Starts as an empty list, so a reply without this key yields an empty list rather than null.
     */
    @SerializedName("RelatedTopics")
    @Expose
    private List<DuckDuckGoTopic> relatedTopics = new ArrayList<>();

    @SerializedName("Results")
    @Expose
    private List<Object> results = new ArrayList<>();

    /**
     * @return The relatedTopics
     */
    public List<DuckDuckGoTopic> getRelatedTopics() {
        return relatedTopics;
    }

}
