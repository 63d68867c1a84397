/*
 * Collection of PopularSite tiles with a normal mode and an editable mode. createItemView inflates
 * or reuses a TopSiteItem, binds the site to it and stores the site as the view's tag. Both the
 * click listener here and PopularSiteWidget's delete callback read that tag back. Outside editable
 * mode, a tap opens the site's URL as formatted by UrlUtils. Items come only from setItems, since
 * loadItems returns an empty list.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolodatabase.daomaster.PopularSite;
import net.telrero.uicomponent.CollectionView;
import net.telrero.launcher.yoloview.TopSiteItem;

import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.UrlUtils;

public class PopularSitesView extends CollectionView<PopularSite> {

    private BaseFeedView feedView;
    private boolean editableMode;
    private OnLongClickListener longClickListener;
    private OnClickListener deleteCallback;

    public PopularSitesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap between tiles is the 8dp margin dimension, converted to pixels and truncated to
        // an int.
        int spacing = (int) getResources().getDimension(R.dimen.layout_margin_8dp);
        setChildSpacing(spacing);
    }

    public void setEditableMode(boolean editableMode) {
        // Refreshes only on an actual change, so repeated calls with the same value do not redraw.
        if (this.editableMode != editableMode) {
            this.editableMode = editableMode;
            refresh();
        }
    }

    public boolean isEditableMode() {
        return editableMode;
    }

    public void setLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    protected View createItemView(PopularSite item, View convertView, ViewGroup parent) {

        Logger.debug("convertView " + convertView);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.popular_site_item, parent, false);
            // The listener is attached only when a view is newly inflated. A reused view keeps its
            // listener, which reads the current site from the tag rather than capturing item.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isEditableMode()) {
                        PopularSite popularSite = (PopularSite) view.getTag();
                        // The tap does nothing when no feed view with a widget feed is attached,
                        // or when the URL is null or empty.
                        if (feedView != null && feedView.getWidgetFeed() != null
                                && !TextUtils.isEmpty(popularSite.getUrl())) {
                            DeviceUtils.openUrl(getContext(), UrlUtils.formatUrlOrSearch(popularSite.getUrl()));
                        }
                    }
                }
            });
        }

        // The popular_site_item layout must have a TopSiteItem as its root, or this cast fails.
        TopSiteItem site = (TopSiteItem) view;
        site.bind(item);
        view.setTag(item);
        return view;
    }

    @Override
    protected List<PopularSite> loadItems(Context context) {
        return new ArrayList<>();
    }

    public void setBaseFeedView(BaseFeedView baseFeedView) {
        feedView = baseFeedView;
    }

    public void setDeleteCallback(OnClickListener listener) {
        deleteCallback = listener;
    }
}
