/*
 * Holds one video as parsed from JSON: its title, URL and thumbnails.
 */
package net.telrero.launcher.yolomodel.feed;

public class VideoItem {
    private String title;
    private String url;
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
