/*
 * Describes the search pager's two pages, home and hot trends, and supplies their titles, fragment
 * views and widget feed list to SearchPagerAdapter. It also keeps a list of lifecycle listeners;
 * notifyShown calls onStart and notifyHidden calls onStop on each one, in registration order. The
 * page-change callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.fragment.SearchBaseFragment;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

public class SearchPager implements ViewPager.OnPageChangeListener
{
    private Launcher yolo;
    private List<WidgetFeed> widgetFeeds;
    private final String[] titles;
    private List<LifecycleListener> listeners;

    public SearchPager(Launcher yolo)
    {
        this.yolo = yolo;

        // The title array fixes the page count at two, and positions 0 and 1 index it directly.
        this.titles = new String[]{yolo.getString(R.string.home_label),yolo.getString(R.string.hottrend_label)};

        this.listeners = new ArrayList<>();
    }

    public SearchPagerAdapter createAdapter()
    {
        SearchPagerAdapter adapter = new SearchPagerAdapter(this);
        return adapter;
    }

    public int getCount() {
        return this.titles.length;
    }

    public CharSequence getPageTitle(int position)
    {
        // Positions outside 0-1 throw ArrayIndexOutOfBoundsException.
        return this.titles[position];
    }

    /**
     * Inflates the layout for the position without attaching it to the container, leaving that to
     * the caller. Positions other than 0 and 1 return null. The cast requires each layout's root
     * view to be a SearchBaseFragment.
     */
    public SearchBaseFragment createFragment(ViewGroup container, int position) {
        SearchBaseFragment view = null;
        if(position == 0)
            view = (SearchBaseFragment) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.search_home_fragment, container, false);
        else if(position == 1)
            view = (SearchBaseFragment) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.hot_trend_fragment, container, false);
        Logger.debug("");
        return view;
    }
    /**
     * Built lazily on the first call and reused afterwards, so every caller gets the same list
     * holding the same two widget entries.
     */
    public List<WidgetFeed> getWidgetFeeds()
    {
        if(this.widgetFeeds == null)
        {
            this.widgetFeeds = new ArrayList();
            this.widgetFeeds.add(new WidgetFeed(111, R.string.popular_searches ,0));
            this.widgetFeeds.add(new WidgetFeed(112, R.string.topsite ,1));
        }
        return this.widgetFeeds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position)
    {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }
    public void addListener(LifecycleListener pageListener)
    {
        // A listener already in the list is not added again, so it is called once per
        // notification.
        if(!this.listeners.contains(pageListener))
            this.listeners.add(pageListener);
    }

    public void removeListener(LifecycleListener pageListener)
    {
        this.listeners.remove(pageListener);
    }
    public void notifyShown()
    {
        // Listeners run in the order they were added.
        int len = this.listeners.size();
        Logger.debug("");
        for(int i=0;i<len;i++)
        {
            LifecycleListener listener = this.listeners.get(i);
            listener.onStart();
        }
    }

    public void notifyHidden()
    {
        int len = this.listeners.size();
        Logger.debug("");
        for(int i=0;i<len;i++)
        {
            LifecycleListener listener = this.listeners.get(i);
            listener.onStop();
        }
    }
}
