/*
 * Card with no header that loads nothing and opens ManageCardActivity when tapped.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloactivity.setting.ManageCardActivity;
import net.telrero.launcher.yolomodel.Sponsored;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

public class ManagerCardWidget extends BaseFeedView<Sponsored> {
	public ManagerCardWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentResourceId() {
		return R.layout.manager_card_content;
	}

	@Override
	public void onContentInflated(FrameLayout contentView) {
		// An empty list makes needsRefresh true, so each getData starts the spinner and calls
		// loadFeed, which stops it at once.
		items = new ArrayList<Sponsored>();
		header.setVisibility(GONE);
		// Works at this point because init creates the scheduler and placeholder before it calls
		// onContentInflated.
		stopLoading();
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(getContext(),ManageCardActivity.class));
			}
		});		
	}

	@Override
	public void loadFeed(WidgetFeed data) {
		stopLoading();
	}

	 

	@Override
	public void updateContent() {
	}
}
