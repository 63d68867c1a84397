/*
 * A plain data holder for one popular-site row. PopularSiteDao copies its fields to and from the
 * table columns in the order id, label, url, iconLink, color.
 */
package net.telrero.launcher.yolodatabase.daomaster;

/**
 * Entity mapped to table "POPULAR_SITE": a site tile of the feed's popular-sites card.
 */
public class PopularSite {

    /**
     * The id is null until the row is inserted; PopularSiteDao then sets it from the new row id.
     */
    private Long id;
    private String label;
    private String url;
    private String iconLink;
    /**
     * A primitive int, because the COLOR column is NOT NULL; an unset color is saved as 0.
     */
    private int color;

    public PopularSite() {
    }

    public PopularSite(Long id, String label, String url, String iconLink, int color) {
        this.id = id;
        this.label = label;
        this.url = url;
        this.iconLink = iconLink;
        this.color = color;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
