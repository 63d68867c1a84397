package unnamed;

/**
 * One web suggestion shown as a chip in the search results.
 */
public class SuggestionItem {
    private final String text;

    public SuggestionItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
