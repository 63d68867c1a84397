/*
 * A WidgetFeed that also carries one SponsoredManager.SponsoredEntry; the constructor passes span
 * and height to WidgetFeed unchanged, and the campaign stays null until setCampaign.
 */
package net.telrero.launcher.yolomodel;

import net.telrero.launcher.yolomodel.feed.WidgetFeed;

import unnamed.SponsoredManager;

public class SponsoredFeed extends WidgetFeed {

    private SponsoredManager.SponsoredEntry campaign;

    public SponsoredFeed(int remainingSpanX, int remainingSpanY, int baseFeedHeight) {
        super(remainingSpanX, remainingSpanY, baseFeedHeight);
    }

    public SponsoredManager.SponsoredEntry getCampaign() {
        return campaign;
    }

    public void setCampaign(SponsoredManager.SponsoredEntry campaign) {
        this.campaign = campaign;
    }
}
