/*
 * Turns a list of WidgetFeed items into feed cards in a RecyclerView. Each feed's getType value is
 * its view type; onCreateViewHolder inflates the card layout for that type and wires it up, and
 * onBindViewHolder hands the card its title and feed. News cards share one ViewRecycler owned by
 * the adapter, while the campaign and sponsored cards receive the LeftPanelView passed to the
 * constructor.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;
import net.telrero.launcher.yoloview.LeftPanelView;
import net.telrero.launcher.yoloview.feed.BaseFeedView;
import net.telrero.launcher.yoloview.feed.BigSponsoredWidget;
import net.telrero.launcher.yoloview.feed.BreakingNewsWidget;
import net.telrero.launcher.yoloview.feed.BusinessNewsWidget;
import net.telrero.launcher.yoloview.feed.EntertainmentNewsWidget;
import net.telrero.launcher.yoloview.feed.ManagerCardWidget;
import net.telrero.launcher.yoloview.feed.PigxuCampaignWidget;
import net.telrero.launcher.yoloview.feed.SmallSponsoredWidget;
import net.telrero.launcher.yoloview.feed.SportNewsWidget;
import net.telrero.launcher.yoloview.feed.WorldNewsWidget;

public class FeedCardAdapter extends RecyclerView.Adapter {


    private List<WidgetFeed> feeds;
    /**
     * Created once per adapter and passed to every news card of types 1, 7, 8, 9 and 10, so those
     * cards draw from one shared helper.
     */
    private ViewRecycler cardHelper;
    private LeftPanelView leftPanel;
    private SponsoredManager.SponsoredEntry sponsoredEntry;
    private SponsoredManager.SponsoredEntry secondSponsoredEntry;


    public FeedCardAdapter(List<WidgetFeed> feeds, LeftPanelView leftPanelView , SponsoredManager.SponsoredEntry entry,SponsoredManager.SponsoredEntry secondEntry) {
        this.feeds = feeds;
        leftPanel = leftPanelView;
        this.sponsoredEntry = entry;
        this.secondSponsoredEntry = secondEntry;
        cardHelper = new ViewRecycler();
    }

    @Override
    public int getItemViewType(int position) {
        // The feed's own type decides both the view type here and the layout chosen in
        // onCreateViewHolder, so a recycled card is only rebound to a feed of the same type.
        return feeds.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseFeedView view = null;
        // Cases are grouped by wiring: types 3, 4, 12, 13 and 14 are only inflated, 2, 5 and 6
        // receive the left panel, and the news types receive the shared recycler.
        switch (viewType) {
            case 1: {
                view = (BreakingNewsWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.breaking_news_card_layout, parent, false);
                ((BreakingNewsWidget) view).setRecycler(cardHelper);
            }
            break;
            case 2: {
                view = (PigxuCampaignWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.pigxu_campaign_layout, parent, false);
                ((PigxuCampaignWidget) view).setLeftPanelView(leftPanel);
            }
            break;
            // Type 4 uses the entertainment site-list layout and type 3 the plain site-list
            // layout; neither needs extra wiring.
            case 4: {
                view = (BaseFeedView) LayoutInflater.from(parent.getContext()).inflate(R.layout.entertainment_site_list_card_layout, parent, false);
            }
            break;
            case 3: {
                view = (BaseFeedView) LayoutInflater.from(parent.getContext()).inflate(R.layout.site_list_card_layout, parent, false);
            }
            break;
            case 5: {
                view = (BigSponsoredWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.big_sponsored_card_layout, parent, false);
                ((BigSponsoredWidget) view).setLeftPanelView(leftPanel);
            }
            break;
            case 6: {
                view = (SmallSponsoredWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.small_sponsored_card_layout, parent, false);
                ((SmallSponsoredWidget) view).setLeftPanelView(leftPanel);
            }
            break;
            // Types 7 to 10 inflate their own news layouts but are wired through the
            // BreakingNewsWidget cast, so each of those layouts must inflate to a view that cast
            // accepts.
            case 7: {
                view = (BusinessNewsWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.business_news_card_layout, parent, false);
                ((BreakingNewsWidget) view).setRecycler(cardHelper);
            }
            break;
            case 8: {
                view = (SportNewsWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.sport_news_card_layout, parent, false);
                ((BreakingNewsWidget) view).setRecycler(cardHelper);
            }
            break;
            case 9: {
                view = (EntertainmentNewsWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.entertainment_news_card_layout, parent, false);
                ((BreakingNewsWidget) view).setRecycler(cardHelper);
            }
            break;
            case 10: {
                view = (WorldNewsWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.world_news_card_layout, parent, false);
                ((BreakingNewsWidget) view).setRecycler(cardHelper);
            }
            break;
            case 14: {
                view = (BaseFeedView) LayoutInflater.from(parent.getContext()).inflate(R.layout.video_card_layout, parent, false);
            }
            break;
            case 13: {
                view = (BaseFeedView) LayoutInflater.from(parent.getContext()).inflate(R.layout.funny_card_layout, parent, false);
            }
            break;
            // The manager card of type 12 is cast to ManagerCardWidget but takes no recycler or
            // panel.
            case 12: {
                view = (ManagerCardWidget) LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_card_layout, parent, false);
            }
            break;
        }
        // The inflated card becomes the holder's item view; onBindViewHolder reads it back as a
        // BaseFeedView.
        return new FeedCardViewHolder(view);
    }

    /**
     * The title is set before the feed data, and both come from the same WidgetFeed at this
     * position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseFeedView)holder.itemView).setTitle(feeds.get(position).getResTitle());
        ((BaseFeedView)holder.itemView).setWidgetData(feeds.get(position));
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    static final class FeedCardViewHolder extends RecyclerView.ViewHolder {

        public FeedCardViewHolder(BaseFeedView view) {
            super(view);
        }

    }
}
