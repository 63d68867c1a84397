package unnamed;

/**
 * HTTP methods; CampaignLoader compares against POST when choosing a method.
 */
public enum HttpMethod2 {
    GET, POST;
}
