/*
 * Card in the feed that shows a feed's ad campaigns as swipeable pages: inflation finds the
 * ViewPager, and each bind call hands the feed's campaign list to a fresh AdsPagerAdapter.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.Feed;
import net.telrero.launcher.yolomodel.feed.NewsCampaign;

import unnamed.AdsPagerAdapter;
import unnamed.FeedAdapter;

public class AdsCollectionsView extends CardView implements FeedAdapter.FeedViewHolder.FeedBinder {


    private ViewPager campaignPager;

    public AdsCollectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        campaignPager = (ViewPager)findViewById(R.id.adsCollectionsViewPager);


    }



    @Override
    public void bind(Feed feed) {

        List<NewsCampaign> campaignList = feed.getCampaignList();
        // A new adapter replaces the old one on every bind, and bind must follow onFinishInflate
        // or campaignPager is still null.
        AdsPagerAdapter adapter = new AdsPagerAdapter(campaignList);
        campaignPager.setAdapter(adapter);
    }
}
