package unnamed;

/**
 * A news tab: the topic key sent to the server, the title and the tab's colour resource.
 */
public class NewsTab {
    private final String apiKey;
    private final String title;
    private final int color;

    public NewsTab(String apiKey, String title, int color) {
        this.apiKey = apiKey;
        this.title = title;
        this.color = color;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
