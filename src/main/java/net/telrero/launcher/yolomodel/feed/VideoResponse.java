package net.telrero.launcher.yolomodel.feed;

import java.util.List;

/**
 * A page of the video section; next names the following page (null at the end).
 */
public class VideoResponse {
    private List<VideoItem> item;
    private String next;

    public List<VideoItem> getItem() {
        return item;
    }

    public String getNext() {
        return next;
    }
}
