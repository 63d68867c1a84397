package net.telrero.launcher.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import unnamed.HeaderWrapperAdapter;

/**
 * A ViewPager over a HeaderWrapperAdapter whose items are the real pages: it moves forward to the
 * asked page (from the last to the first as to the next) and reports the real page.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int realCount() {
        return getAdapter() instanceof HeaderWrapperAdapter ? ((HeaderWrapperAdapter) getAdapter()).adapter.getCount() : 0;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = realCount();
        if (count == 0) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int current = super.getCurrentItem();
        if (current < count) {
            // start in the middle so that the first page can be swiped back to the last one
            current = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % count;
            smoothScroll = false;
        }
        super.setCurrentItem(current + ((item - current % count) % count + count) % count, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        int count = realCount();
        return count == 0 ? super.getCurrentItem() : super.getCurrentItem() % count;
    }
}
