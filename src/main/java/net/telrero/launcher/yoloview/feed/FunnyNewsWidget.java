/*
 * Feed card showing a grid of sites and one randomly chosen picture from a FunnyData result. Its
 * getData fetches only while no result is held, ignores cache age and does not start the spinner;
 * it then applies the task runner's theme. After a successful fetch, onLoadSuccess calls
 * updateContent, which fills the grid and picks an image.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolomodel.feed.FunnyData;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

import unnamed.ApiException;
import unnamed.BaseCallback;
import unnamed.FeedLoader;
import unnamed.Logger;
import unnamed.Theme;

public class FunnyNewsWidget extends BaseFeedView<FunnyData> {
	public FunnyNewsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private FunnyData funnyData;
	private NewsSitesListView siteList;
	private ImageView image;

	@Override
	protected int getContentResourceId() {
		return R.layout.funny_news_widget;
	}

	@Override
	public void onContentInflated(FrameLayout contentView) {
		image = (ImageView) findViewById(R.id.imageView);
	 siteList = (NewsSitesListView)findViewById(R.id.siteListView);
	 siteList.setBaseFeedView(this);
	}
	@Override
	public void onSelected(Theme theme) {
		super.onSelected(theme);
		Logger.debug("");
	}
	@Override
	public void getData() {
		// Once a result exists, getData never fetches again, though reload from the edit button
		// still does.
		if(funnyData == null ) loadFeed(widgetFeed);
		onSelected(LauncherApplication.getInstance().getTaskRunner());    

	}

	@Override
	protected String getPreferrenceKey() {
		return this.getClass().getName();
	}

	@Override
	public void updateContent() {
		if(funnyData != null){
	 siteList.setItems(funnyData.getData());
		 showRandomImage();
		}
	}

	@Override
	public void loadFeed(WidgetFeed data) {
		FeedLoader.loadFunnyNews(new BaseCallback<FunnyData>() {

			@Override
			public void onSuccess(FunnyData result) {
				funnyData = result;
				onLoadSuccess();
			}

			@Override
			public void onError(ApiException error) {
				 stopLoading();
			}
		});
	}

	/**
	 * nextInt(size) gives an index from 0 to size - 1, for example 0 to 2 for three URLs. A null
	 * or empty list leaves the image unchanged.
	 */
	private void showRandomImage() {
		Random random = new Random();
		List<String> images = funnyData.getImage();
		if (images != null && images.size() > 0) {
		int index =	 random.nextInt(images.size());
		Picasso.with(getContext())
		.load(images.get(index))
		.fit().centerCrop()
		.into(image);
		}
	}
}
