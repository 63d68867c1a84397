/*
 * Adapts a SearchPager to a pager by delegating page count, titles and page creation to it. Each
 * page is a SearchBaseFragment view that is added straight into the container and returned as its
 * own key, which is why isViewFromObject compares identity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import net.telrero.launcher.fragment.SearchBaseFragment;

public class SearchPagerAdapter extends BasePagerAdapter {

    private final SearchPager pageSource;

    public SearchPagerAdapter(SearchPager pageSource) {
        this.pageSource = pageSource;
        Logger.debug("");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SearchBaseFragment fragment = pageSource.createFragment(container, position);
        container.addView(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageSource.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageSource.getPageTitle(position);
    }
}
