/*
 * Shows WidgetFeed items as cards in a RecyclerView, using each feed's type as the view type: 111
 * inflates the popular-search widget and 112 the top-site card. Binding sets the title and feed
 * data on the BaseFeedView and tags the view with its type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;
import net.telrero.launcher.yoloview.feed.BaseFeedView;

public class PopularSearchAdapter extends RecyclerView.Adapter<PopularSearchAdapter.PopularSearchViewHolder> {
    private List<WidgetFeed> feeds;

    public PopularSearchAdapter(List<WidgetFeed> feeds) {
        this.feeds = feeds;

    }

    @Override
    public PopularSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case 111: {
                view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_search_widget, parent, false);
            }
            break;
            case 112: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topsite_card_layout, parent, false);
            }
            break;
            default:
                break;
        }
        Logger.debug("view " + view);
        return new PopularSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PopularSearchViewHolder holder, int position) {
        ((BaseFeedView)holder.itemView).setTitle(feeds.get(position).getResTitle());
        ((BaseFeedView)holder.itemView).setWidgetData(feeds.get(position));
        // The tag holds the type as a boxed Integer, 111 or 112 for the two layouts created here.
        holder.itemView.setTag(feeds.get(position).getType());
        Logger.debug("");
    }

    @Override
    public int getItemViewType(int position) {
        return feeds.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the RecyclerView asks for no view type or binding.
        return feeds == null ? 0 : feeds.size();
    }

    public static final class PopularSearchViewHolder extends RecyclerView.ViewHolder {

        public PopularSearchViewHolder(View itemView) {
            super(itemView);
        }
    }
}
