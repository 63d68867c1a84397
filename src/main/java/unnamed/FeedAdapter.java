/*
 * Feeds a RecyclerView with Feed items in two row kinds. Feeds typed "list_campaigns" get view
 * type 1 and an ads collection layout; everything else gets type 0 and a single-feed layout. Every
 * inflated root must implement FeedBinder, because binding casts the row view and hands it its
 * Feed. The list is held by reference, so callers that change it must notify the adapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.Feed;

public class FeedAdapter<T extends View & FeedAdapter.FeedViewHolder.FeedBinder>
        extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {
    private List<Feed> feeds;
    public static final class FeedTypes {
        public static final int getViewType(Feed feed) {
            // An unknown type falls through to 0, the same as "news".
            switch (feed.getType()) {
                case "list_campaigns":
                    return 1;
                case "news":
                default:
                    return 0;
            }
        }
    }

    public FeedAdapter(List<Feed> list) {
        feeds = list;
    }

    @Override
    public int getItemViewType(int position) {
        Feed feed = feeds.get(position);
        return FeedTypes.getViewType(feed);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feed, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the Feed stored as the clicked view's tag; a row without one ignores
                    // the click.
                    Feed feed = (Feed) v.getTag();
                    if (feed != null) {
                        Feed.onClick(v.getContext(), feed);
                    }
                }
            });
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_collections_view, parent, false);
        }
        return new FeedViewHolder((T) view);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        Feed feed = feeds.get(position);
        ((FeedViewHolder.FeedBinder) holder.itemView).bind(feed);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return feeds == null ? 0 : feeds.size();
    }
    public static final class FeedViewHolder extends RecyclerView.ViewHolder {
        public <T extends View & FeedBinder> FeedViewHolder(T t) {
            super(t);
        }

        public interface FeedBinder {
            void bind(Feed feed);
        }
    }
}
