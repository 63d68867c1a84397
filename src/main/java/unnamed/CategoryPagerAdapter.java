/*
 * Supplies one CategoryView page per FolderInfo to a pager. Every page is given the same
 * RecycledViewPool, so item views can move between the pages' lists, and each page view is itself
 * the key object the pager tracks.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloview.yolocategory.CategoryView;
import net.telrero.launcher.yoloview.yolocategory.YoloCategoryViewContainer;

public class CategoryPagerAdapter extends BasePagerAdapter {

    private List<FolderInfo> datas;
    private RecyclerView.RecycledViewPool itemListener;
    YoloCategoryViewContainer container;

    public CategoryPagerAdapter(List<FolderInfo> datas, RecyclerView.RecycledViewPool itemListener, YoloCategoryViewContainer container) {
        this.datas = datas;
        this.itemListener = itemListener;
        this.container = container;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.categery_page, container, false);
        ((CategoryView) v).setRecycleViewPool(itemListener);
        ((CategoryView) v).setDatas(datas.get(pos));
        // The plain tag holds the folder; the tag under the cate_tag key holds the page index.
        v.setTag(datas.get(pos));
        v.setTag(R.dimen.cate_tag, pos);
        container.addView(v);
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter's POSITION_NONE, so after a data change every page is destroyed and
        // instantiated again.
        return -2;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }
}
