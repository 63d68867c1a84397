package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DuckDuckGoResponse {

    /**
     * The JSON keys are capitalized. Both lists start empty, so an absent key leaves an empty list
     * instead of null.
     */
    @Json(name = "RelatedTopics")
    @JsonField
    private List<DuckDuckGoTopic> relatedTopics = new ArrayList<>();

    @Json(name = "Results")
    @JsonField
    private List<Object> results = new ArrayList<>();

    /**
     * @return The relatedTopics
     */
    public List<DuckDuckGoTopic> getRelatedTopics() {
        return relatedTopics;
    }

}
