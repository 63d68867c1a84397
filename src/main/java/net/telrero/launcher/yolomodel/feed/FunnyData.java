/*
 * Holds the funny section as parsed from JSON: a list of sites and a list of image strings.
 */
package net.telrero.launcher.yolomodel.feed;

import java.util.List;

import net.telrero.launcher.yolomodel.Site;

/**
 * The funny section: sites and pictures.
 */
public class FunnyData {
    /**
     * Sites, each convertible to a PopularSite.
     */
    private List<Site> data;
    private List<String> image;

    public List<Site> getData() {
        return data;
    }

    public List<String> getImage() {
        return image;
    }
}
