/*
 * Pages one NewsFragment per NewsTab, passing each tab's API key, title and color, and gives every
 * fragment the shared scroll listener. A position-to-fragment map tracks the fragments currently
 * instantiated, so getFragmentAt returns null for pages not created yet or already destroyed.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ixnebex.recycleviewextentsion.ScrollableContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private ScrollableContainer.ScrollCallback scrollListener;

    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    private Map<Integer, Fragment> fragments;

    public NewsPagerAdapter(List<NewsTab> feedSites, ScrollableContainer.ScrollCallback listener, FragmentManager fm) {
        super(fm);
        this.feedSites = feedSites;
        scrollListener = listener;
        fragments = new HashMap<>();
    }

    private List<NewsTab> feedSites;

    @Override
    public Fragment getItem(int position) {
        NewsTab feedSite = feedSites.get(position);
        NewsFragment fragment = NewsFragment.newInstance(feedSite.getApiKey(), feedSite.getTitle(),
                feedSite.getColor());
        fragment.setScrollListener(scrollListener);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state without calling getItem,
        // so the listener and map entry are set here as well.
        NewsFragment fragment = (NewsFragment) super.instantiateItem(container, position);
        fragment.setScrollListener(scrollListener);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped so that getFragmentAt no longer returns a fragment the base class
        // is tearing down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return feedSites.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return feedSites.get(position).getTitle();
    }
}
