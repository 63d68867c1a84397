/*
 * Feed card of up to ten popular sites that the user can remove one at a time. loadFeed fetches
 * sites through FeedLoader. addSites converts each one to a PopularSite, appends it to items and
 * trims the list, then calls onLoadSuccess. updateContent hands items to the PopularSitesView and
 * applies the theme. A long press switches the view into editable mode, and the delete callback
 * removes the tagged site from items, from the view and from the database.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolodatabase.DatabaseUtil;
import net.telrero.launcher.yolodatabase.daomaster.PopularSite;
import net.telrero.launcher.yolomodel.Site;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

import unnamed.ApiException;
import unnamed.FeedLoader;
import unnamed.ListResponseCallback;
import unnamed.Logger;

public class PopularSiteWidget extends BaseFeedView<PopularSite> {

    private PopularSitesView sitesView;

    public PopularSiteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty body, so calls to reload on this card have no effect.
     */
    @Override
    protected void reload() {

    }

    @Override
    protected int getContentResourceId() {
        return R.layout.layout_popular_site_content;
    }

    @Override
    protected void onContentInflated(FrameLayout view) {
        sitesView = (PopularSitesView) findViewById(R.id.popularSiteView);
        sitesView.setDeleteCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items != null) {
                    // The site is read from the tag of the clicked view's parent, so the delete
                    // control must sit directly inside the item view that createItemView tagged.
                    PopularSite site = (PopularSite) ((View) view.getParent()).getTag();
                    // The site is removed from items before the view is refreshed, so the redraw
                    // leaves it out. The database row goes last.
                    items.remove(site);
                    sitesView.setItems(items);
                    DatabaseUtil.removePopularSite(site);
                }
            }
        });
        sitesView.setLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click is delivered after it.
                setEditableMode(true);
                return true;
            }
        });
        sitesView.setBaseFeedView(this);
        // Starts empty so that addSites can append to it.
        items = new ArrayList<>();
    }

    @Override
    public void loadFeed(WidgetFeed widgetFeed) {
        Logger.debug("");
        FeedLoader.loadPopularSites(new ListResponseCallback<Site>() {
            @Override
            public void onData(List<Site> list) {
                addSites(list);
            }

            @Override
            public void onError(ApiException e) {
                stopLoading();
            }
        });
    }

    @Override
    protected void updateContent() {
        sitesView.setItems(items);
        applyTheme(LauncherApplication.getInstance().getTaskRunner());
    }

    private void addSites(List<Site> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            PopularSite site = data.get(i).getPopularSite();
            // Sites are appended to what items already holds. For example, 4 kept items plus 9
            // loaded sites make 13 before trimming.
            items.add(site);
        }

        Logger.debug("data size " + items.size());
        int MAX_SIZE_POPULAR_SITE = 10;
        int itemCount = items.size();
        // Trimming always removes the element at index 10. With 13 items, three removals drop the
        // old indexes 10, 11 and 12, and the first ten stay in their original order.
        if (items.size() > MAX_SIZE_POPULAR_SITE) {
            while (MAX_SIZE_POPULAR_SITE < items.size()) {
                items.remove(MAX_SIZE_POPULAR_SITE);
                --itemCount;
            }
        }
        onLoadSuccess();
    }

    public void setEditableMode(boolean editable) {
        sitesView.setEditableMode(editable);
    }
}
