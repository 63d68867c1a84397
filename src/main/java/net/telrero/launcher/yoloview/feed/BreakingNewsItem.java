/*
 * Card that renders one news Feed item: its title, its source, a relative publish time, and an
 * image that Picasso loads cropped to fit. The news adapter inflates it and calls bind for each
 * position, so one card can be bound again to a different item. Its three text views are
 * registered with the task runner when inflated, and each bind reapplies that runner's theme
 * colours.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolomodel.feed.Feed;

import unnamed.FeedAdapter;
import unnamed.Theme;
import unnamed.ThemeSelectListener;
import unnamed.TimeUtils;

public class BreakingNewsItem extends CardView implements
		FeedAdapter.FeedViewHolder.FeedBinder, ThemeSelectListener {
	public BreakingNewsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private TextView publishTime;
	private TextView source;
	private TextView title;
	protected ImageView image;
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image  = (ImageView) findViewById(R.id.image);
		title  = (TextView) findViewById(R.id.newsTitle);
		 publishTime = (TextView) findViewById(R.id.publishTime);
		 source = (TextView) findViewById(R.id.newsSource);
		  LauncherApplication.getInstance().getTaskRunner().registerView(title);
		  LauncherApplication.getInstance().getTaskRunner().registerView(publishTime);
		  LauncherApplication.getInstance().getTaskRunner().registerView(source);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	/**
	 * Tags the card with its Feed so click handlers can read it back. getUpdated is unboxed here,
	 * so it must hold a value.
	 */
	@Override
	public void bind(Feed feed)
	{
		title.setText(feed.getTitle());
		source.setText(feed.getFrom());
		publishTime.setText(TimeUtils.formatTimeAgo(getContext(),feed.getUpdated().longValue()));
		String url = feed.getImage();
		// With an empty URL any pending load is cancelled and the image view is cleared, so a
		// reused card does not keep the image it last held.
		if(!TextUtils.isEmpty(url))
		Picasso.with(getContext())
		.load(url)
		.fit().centerCrop()
		.into(image);
		else {
			Picasso.with(getContext()).cancelRequest(image);
			image.setImageDrawable(null);
		}
		setTag(feed);
	 onSelected(LauncherApplication.getInstance().getTaskRunner());    
		
	}
	@Override
	public void onSelected(Theme theme) {
		title.setTextColor(theme.getPalette().getTextColor());
		publishTime.setTextColor(theme.getPalette().getTextColor());
		source.setTextColor(theme.getPalette().getTextColor());
	}
 
 
}
