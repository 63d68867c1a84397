/*
 * Makes the wrapped adapter's pages repeat. It reports a huge count and maps each position onto a
 * real page with modulo. A data-set observer passes the wrapped adapter's changes on to this one.
 */
package unnamed;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Repeats the pages of adapter without end, so the slides go round; it follows adapter's changes.
 */
public class HeaderWrapperAdapter extends PagerAdapter {

    public final PagerAdapter adapter;

    public HeaderWrapperAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // Without this observer, the pager would keep the old count and pages after the wrapped
        // adapter changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // An empty adapter reports zero pages, so instantiateItem never takes a modulo by zero.
        return adapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 slides, position 7 maps to 7 % 3 = 1, the second slide.
        return adapter.instantiateItem(container, position % adapter.getCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // The slides are rebuilt on every change.
        return POSITION_NONE;
    }
}
