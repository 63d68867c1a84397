/*
 * Feed card that shows one large sponsored entry, with its header hidden. getData is overridden to
 * skip the cache check and the spinner, and asks the category controller for sponsored entries
 * with this view as the callback. A type 0 entry is stored and bound into the BigSponsoredItem.
 * Status 0 clears it, and then updateContent removes the card from the left panel, so
 * setLeftPanelView must be called before that can happen. Tapping the item starts a category
 * request for the stored entry.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.yolomodel.Sponsored;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;
import net.telrero.launcher.yoloview.LeftPanelView;

import unnamed.SponsoredManager.SponsoredCallback;
import unnamed.SponsoredManager.SponsoredEntry;

public class BigSponsoredWidget extends BaseFeedView<Sponsored> implements
		SponsoredCallback{
	public BigSponsoredWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private BigSponsoredItem sponsoredItem;
	private LeftPanelView leftPanel;
	private SponsoredEntry sponsoredItemData;
	@Override
	protected int getContentResourceId() {
		return R.layout.big_sponsored_feed;
	}

	@Override
	public void onContentInflated(FrameLayout contentView) {
		// findViewById searches this whole view, so it finds the item inside the content just
		// inflated.
		sponsoredItem = (BigSponsoredItem) findViewById(R.id.bigSponsoredItem);
		sponsoredItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap before any entry has arrived does nothing.
				if(sponsoredItemData != null)
					((Launcher) getContext()).getCategoryController().startRequest(sponsoredItemData, null);									
			}
		});
		header.setVisibility(GONE);
	}

 

	@Override
	protected String getPreferrenceKey() {
		return this.getClass().getName();
	}



	/**
	 * The WidgetFeed argument is not read. Results come back through onSponsoredEntry and
	 * onStatus, and getContext() must be the Launcher activity for the cast to work.
	 */
	@Override
	public void loadFeed(WidgetFeed data) {
		((Launcher) getContext()).getCategoryController().requestSponsored(this);
	}

	 
	@Override
	public void updateContent() {
		if(sponsoredItemData != null)
		{
		sponsoredItem.setTag(sponsoredItemData.getSponsored());
		sponsoredItem.bind(sponsoredItemData.getSponsored());
		stopLoading();
		}else
		{// stop loading case
			stopLoading();
			leftPanel.removeCard("BIG_SPONSORED_CARD");
		}
			 
	}

	@Override
	public void getData() {		
		loadFeed(widgetFeed);		
	}
	public void setLeftPanelView(LeftPanelView leftPanelView) {
		this.leftPanel = leftPanelView;
		
	}
	@Override
	public void onSponsoredEntry(SponsoredEntry entry) {
		// Only the secondary entry (type 0) is shown; type 1 is the small card's.
		if (entry.getType() == 0) { 
			sponsoredItemData = entry;
			updateContent();
		}
	}

	@Override
	public void onSponsoredEntries(List<SponsoredEntry> entrys) {
		
	}

	@Override
	public void onStatus(int type) {		
		// Status 0 (no secondary entry) clears the entry, which stops loading and removes the card.
		if(type == 0){
			
			sponsoredItemData = null;
			updateContent();
		}
	}
}
