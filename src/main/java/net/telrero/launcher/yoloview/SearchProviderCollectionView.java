package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;

import unnamed.LauncherApp;

public class SearchProviderCollectionView extends CollectionView<SearchProviderCollectionView.ProviderItem> {

	public SearchProviderCollectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Columns per row come from the grid config, so this row lines up with the app grid.
		this.setMaxItemInRow(LauncherApp.getInstance().deviceProfile.gridConfig.numColumns);
		this.setChildSpacing((int) getResources().getDimension(R.dimen.layout_margin_8dp));
	}

	private View.OnClickListener itemClickListener;

	public void setOnItemClick(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	protected View getItemView(ProviderItem ui, View cView, ViewGroup parent) {
		SearchProviderItemView realView;
		if (cView == null) {
			realView = (SearchProviderItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_provider_item, parent, false);
			// The listener is attached only when a view is first inflated. Call setOnItemClick
			// before any items are built, or reused views keep the old listener.
			realView.setOnClickListener(itemClickListener);
		} else {
			realView = (SearchProviderItemView) cView;
		}
		realView.bind(ui);
		// The tag holds the bound ProviderItem, so the shared click listener can find the item
		// from the clicked view.
		realView.setTag(ui);
		return realView;
	}

	@Override
	protected List<ProviderItem> loadItems(Context context) {
		return new ArrayList<>();
	}

	/**
	 * Holds an icon resource id and a label, both fixed at construction.
	 */
	public static final class ProviderItem {
		private int iconResId;
		private String label;

		public ProviderItem(int iconResId, String label) {
			this.iconResId = iconResId;
			this.label = label;
		}

		public int getIconResId() {
			return iconResId;
		}

		public String getLabel() {
			return label;
		}
	}
}
