package unnamed;

public class DuckDuckGoTopic {

    /**
     * May be null. DuckDuckGoSearchEngine skips empty values.
     */
    @Json(name = "Text")
    @JsonField
    private String text;

    /**
     * @return The text
     */
    public String getText() {
        return text;
    }

}
