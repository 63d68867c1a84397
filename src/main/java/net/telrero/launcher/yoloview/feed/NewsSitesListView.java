/*
 * Grid of site tiles, at most four per row, built by CollectionView. Each tile uses the normal
 * site layout, or a view passed in for reuse. It is bound to its Site, tagged with it, and opens
 * that site's URL when tapped. loadItems supplies an empty list; the feed cards here fill the grid
 * through setItems.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.Site;
import net.telrero.uicomponent.CollectionView;
import net.telrero.launcher.yoloview.NormalSiteItem;

import unnamed.DeviceUtils;

public class NewsSitesListView extends CollectionView<Site> {
	private BaseFeedView baseFeedView;

	public NewsSitesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxItemInRow(4);
	}

	@Override
	protected View createItemView(Site data, View view,
			ViewGroup parent) {
		View normalItem;
		if (view == null) {
			normalItem = LayoutInflater.from(getContext()).inflate(
					R.layout.normal_site_item, parent, false);
		} else
			normalItem = view;
		((NormalSiteItem) normalItem).bindSite(data);
		// The listener reads the Site from the tag set below, so a reused tile opens the site it
		// was most recently bound to.
		normalItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Site site = (Site) v.getTag();
				DeviceUtils.openUrl(v.getContext(), site.getUrl());
			}
		});
		normalItem.setTag(data);
		return normalItem;
	}

	@Override
	protected List<Site> loadItems(Context context) {
		return new ArrayList<>(); 
	}
	public void setBaseFeedView(BaseFeedView baseFeedView) {
		this.baseFeedView = baseFeedView;
		
	} 

}
