/*
 * Feed card that loads a campaign through the launcher's category controller, then either shows it
 * in a PigxuCampaignItem or asks the left panel to drop the card. getData always starts a fresh
 * load. onLoaded stores the campaign and calls onLoadSuccess, while onError only stops loading.
 * Tapping the item opens a CampaignDialog with the full campaign list, but only when that list has
 * entries. setLeftPanelView must be called before a load can end with no entries, because that
 * branch calls removeCard on the stored panel.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.telrero.launcher.R;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.yolomodel.Sponsored;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;
import net.telrero.launcher.yolomodel.pigxucampaign.PigxuCampaign;
import net.telrero.launcher.yoloview.LeftPanelView;

import unnamed.ApiException;
import unnamed.CampaignDialog;
import unnamed.PigxuCampaignManager;

public class PigxuCampaignWidget extends BaseFeedView<Sponsored> {

    private PigxuCampaign campaign;
    private PigxuCampaignItem campaignItem;
    private LeftPanelView leftPanelView;

    public PigxuCampaignWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentResourceId() {
        return  R.layout.pixu_campaign_feed;
    }

    @Override
    protected void onContentInflated(FrameLayout view) {
        campaignItem = (PigxuCampaignItem) findViewById(R.id.pigxucampaign);
        // The shared card header is hidden, so only the campaign item is visible.
        header.setVisibility(GONE);

        campaignItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same non-empty check as updateContent. A tap before the first load, or after a
                // load that returned no entries, does nothing.
                if (campaign != null && campaign.getCampaignDTOList() != null && campaign.getCampaignDTOList().size() != 0) {
                    new CampaignDialog(getContext(), campaign.getCampaignDTOList()).show();
                }
            }
        });
    }

    @Override
    public void getData() {
        loadFeed(widgetFeed);
    }

    @Override
    public void loadFeed(WidgetFeed widgetFeed) {
        ((Launcher) getContext()).getCategoryController().loadPigxuCampaign(new PigxuCampaignManager.PigxuCampaignCallback() {
            @Override
            public void onLoaded(final PigxuCampaign response) {
                campaign = response;
                onLoadSuccess();
            }

            // An error leaves campaign as it was and ends the loading state.
            @Override
            public void onError(final ApiException error) {
                stopLoading();
            }
        });
    }

    @Override
    protected void updateContent() {
        // The item is bound only when there is at least one entry, because bindCampaigns reads
        // element 0. The list is also stored as the item's tag.
        if (campaign != null && campaign.getCampaignDTOList() != null && campaign.getCampaignDTOList().size() > 0) {
            campaignItem.setTag(campaign.getCampaignDTOList());
            campaignItem.bindCampaigns(campaign.getCampaignDTOList());
            stopLoading();
        } else {
            stopLoading();
            // Both branches stop loading; only this branch removes the card, found by this key.
            leftPanelView.removeCard("PIGXU_CAMPAIGN_CARD");
        }
    }

    /**
     * Must be set before updateContent can reach the empty branch, which calls removeCard on this
     * reference.
     */
    public void setLeftPanelView(LeftPanelView leftPanelView) {
        this.leftPanelView = leftPanelView;
    }
}
