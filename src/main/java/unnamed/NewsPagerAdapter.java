package unnamed;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ixnebex.recycleviewextentsion.ScrollableContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPagerAdapter extends bi {
    private ScrollableContainer.ScrollCallback scrollListener;

    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    /**
     * Holds only the positions created and not yet removed. getFragmentAt returns null for any
     * other position.
     */
    private Map<Integer, Fragment> fragments;

    public NewsPagerAdapter(List<FeedSite> feedSites, ScrollableContainer.ScrollCallback listener, bg fm) {
        super(fm);
        this.feedSites = feedSites;
        scrollListener = listener;
        fragments = new HashMap<>();
    }

    private List<FeedSite> feedSites;

    @Override
    public Fragment a(int position) {
        FeedSite feedSite = feedSites.get(position);
        NewsFragment fragment = NewsFragment.newInstance(feedSite.getApiKey(), feedSite.getTitle(),
                feedSite.getColor());
        fragment.setScrollListener(scrollListener);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Drops the position before delegating, so getFragmentAt stops returning that fragment.
        fragments.remove(position);
        super.a(container, position, object);
    }

    @Override
    public int b() {
        return feedSites.size();
    }

    @Override
    public CharSequence b(int position) {
        return feedSites.get(position).getTitle();
    }
}
