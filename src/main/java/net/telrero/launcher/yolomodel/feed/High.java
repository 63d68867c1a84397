/*
 * Holds a thumbnail's URL as parsed from JSON.
 */
package net.telrero.launcher.yolomodel.feed;

public class High {
    private String url;

    public String getUrl() {
        return url;
    }
}
