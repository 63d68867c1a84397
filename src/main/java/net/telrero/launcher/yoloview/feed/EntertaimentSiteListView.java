/*
 * Site grid that gives nameless sites the title-less item layout and span 3. Every other site gets
 * NewsSitesListView's layout and span.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.Site;
import net.telrero.launcher.yoloview.NormalSiteItem;

public class EntertaimentSiteListView extends NewsSitesListView {
	public EntertaimentSiteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createItemView(Site data, View view, ViewGroup parent) {
		View normalItem;
		if (getSiteViewType(data) == 3) {
			if (view == null) {
				normalItem = LayoutInflater.from(getContext()).inflate(
						R.layout.no_title_site_item, parent, false);
			} else
				normalItem = view;
			((NormalSiteItem) normalItem).bindSite(data);
			normalItem.setTag(data);
		} else {
			normalItem = super.createItemView(data, view, parent);
		}
		return normalItem;
	}

	// sites without a name use the title-less layout
	protected int getSiteViewType(Site site) {

		// True only for a non-null site with an empty or null name. A site named "" gets 3, while
		// a null site or a named one falls through to the parent's span.
		return !(site == null || !TextUtils.isEmpty(site.getName()))  ? 3
				: super.getItemSpan(site);
	}

	/**
	 * The span reuses the view type, so a nameless site spans 3.
	 */
	@Override
	protected int getItemSpan(Site item) {
		return getSiteViewType(item);
	}

}
