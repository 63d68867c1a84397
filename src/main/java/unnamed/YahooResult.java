package unnamed;

public class YahooResult {
    /**
     * The suggestion string that YahooSearchEngine collects.
     */
    @JsonField
    @Json(name = "key")
    private String key;

    public String getKey() {
        return key;
    }
}
