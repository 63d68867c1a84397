/*
 * Holds a site as parsed from a section's data and turns it into a PopularSite record, converting
 * the colour string to a colour int.
 */
package net.telrero.launcher.yolomodel;

import android.graphics.Color;

import net.telrero.launcher.yolodatabase.daomaster.PopularSite;

/**
 * A web site of a section: name, address, colour ("#rrggbb") and logo.
 */
public class Site {
    private String name;
    private String url;
    private String color;
    private String logo;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public PopularSite getPopularSite() {
        // Gray is kept when the colour is missing or malformed, since parsing then throws.
        int c = Color.GRAY;
        try {
            c = Color.parseColor(color);
        } catch (RuntimeException ignored) {
        }
        // The first argument is passed as null.
        return new PopularSite(null, name, url, logo, c);
    }
}
