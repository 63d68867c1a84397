/*
 * Holds a video's high-resolution thumbnail as parsed from JSON.
 */
package net.telrero.launcher.yolomodel.feed;

public class Thumbnails {
    private High high;

    public High getHigh() {
        return high;
    }
}
