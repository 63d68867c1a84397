package unnamed;

public class YahooResponse {

    /**
     * Wraps the results list. It is null when absent.
     */
    @JsonField
    @Json(name = "gossip")
    private YahooResults gossip;

    /**
     * @return The gossip
     */
    public YahooResults getGossip() {
        return gossip;
    }

}
