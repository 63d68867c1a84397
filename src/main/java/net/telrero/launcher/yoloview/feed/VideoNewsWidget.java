/*
 * Feed card that loads a page of videos through FeedLoader and shows them in a
 * VideoImageCollectionView. getData starts a load only while no response has been stored, and it
 * applies the theme on every call. applyResponse stores the response and its next URL, then calls
 * onLoadSuccess; the next URL is what the following loadFeed passes to FeedLoader. Errors only
 * stop loading.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolomodel.feed.VideoResponse;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

import unnamed.ApiException;
import unnamed.BaseCallback;
import unnamed.FeedLoader;
import unnamed.Logger;

public class VideoNewsWidget extends BaseFeedView<VideoResponse> {

    private VideoImageCollectionView collectionView;
    private String nextUrl;
    private VideoResponse response;

    public VideoNewsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.video_news_widget;
    }

    @Override
    protected void onContentInflated(FrameLayout view) {
        collectionView = (VideoImageCollectionView) findViewById(R.id.videoImageCollectionView);
        collectionView.setBaseFeedView(this);
    }

    @Override
    public void getData() {
        // Once a response is stored, later getData calls skip the load and only reapply the theme.
        if (response == null) {
            startLoading();
            loadFeed(widgetFeed);
        }
        applyTheme(LauncherApplication.getInstance().getTaskRunner());
    }

    @Override
    protected void updateContent() {
        // Needs a stored response, and shows the items of the most recent response only.
        collectionView.setItems(response.getItem());
    }

    @Override
    public void loadFeed(WidgetFeed widgetFeed) {
        Logger.debug("");
        FeedLoader.loadVideoNews(nextUrl, new BaseCallback<VideoResponse>() {
            @Override
            public void onSuccess(VideoResponse videoResponse) {
                applyResponse(videoResponse);
            }

            @Override
            public void onError(ApiException e) {
                stopLoading();
            }
        });
    }


    private void applyResponse(VideoResponse response) {
        Logger.debug("");
        this.response = response;
        if (this.response != null) {
            // A null response keeps the previous nextUrl, so the next load asks for the same page
            // again.
            this.nextUrl = this.response.getNext();
        }
        onLoadSuccess();
    }
}
