package unnamed;

import java.util.List;

public class YahooResults {
    /**
     * No default, so this is null when the key is absent.
     */
    @JsonField
    @Json(name = "results")
    private List<YahooResult> results;

    public List<YahooResult> getResults() {
        return results;
    }
}
