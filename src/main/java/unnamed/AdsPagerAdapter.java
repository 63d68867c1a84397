/*
 * Shows a list of campaigns as swipeable pages: each page is an inflated item view bound to one
 * campaign, added to the container when created and removed when destroyed. The page view itself
 * is the key object the pager tracks, so view identity decides which view belongs to which page.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.news.AdsPageItemView;
import net.telrero.launcher.yolomodel.feed.NewsCampaign;

public class AdsPagerAdapter extends PagerAdapter {
    public AdsPagerAdapter(List<NewsCampaign> items) {
        campaigns = items;
    }

    private List<NewsCampaign> campaigns;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so that the addView call below attaches it exactly once.
        AdsPageItemView itemView = (AdsPageItemView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.ads_page_item, container, false);
        NewsCampaign campaign = campaigns.get(position);
        itemView.bindCampaign(campaign);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return campaigns == null ? 0 : campaigns.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
