/*
 * Shows one search provider as an icon and a title, which are looked up once inflation finishes
 * and then filled by bind.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telrero.launcher.R;

public class SearchProviderItemView extends LinearLayout {
	private ImageView icon;
	private TextView title;

	public SearchProviderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both children must exist in the inflated layout, otherwise bind fails with a null
		// reference.
		icon = (ImageView) findViewById(R.id.icon);
		title = (TextView) findViewById(R.id.title);
	}

	/**
	 * Only valid after onFinishInflate has run; the same view can be bound again when it is
	 * recycled.
	 */
	public void bind(SearchProviderCollectionView.ProviderItem providerItem) {
		icon.setImageResource(providerItem.getIconResId());
		title.setText(providerItem.getLabel());
	}
}
