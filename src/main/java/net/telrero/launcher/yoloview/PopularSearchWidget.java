/*
 * Feed widget that fetches trending search strings through Retrofit and shows up to six of them.
 * loadFeed enqueues the request; on data the list is shuffled, trimmed and passed to
 * onLoadSuccess, and on error loading just stops. updateContent hands the items to the content
 * view and replays each child's entrance animation, which onStart repeats.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.telrero.launcher.R;
import net.telrero.launcher.search.PopularSearchItem;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;
import net.telrero.launcher.yoloview.feed.BaseFeedView;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

import unnamed.ApiException;
import unnamed.ApiServiceFactory;
import unnamed.ListResponse;
import unnamed.ListResponseCallback;

public class PopularSearchWidget extends BaseFeedView<String> {

    private PopularSearchWidgetContent contentView;

    public PopularSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.popular_search_widget_content;
    }

    @Override
    protected void onContentInflated(FrameLayout popularSearchContent) {
        contentView = (PopularSearchWidgetContent) popularSearchContent.findViewById(R.id.popularSearchWidgetContent);
    }

    @Override
    public void loadFeed(WidgetFeed feed) {
        loadHotTrends(new ListResponseCallback<String>() {
            @Override
            public void onData(List<String> data) {
                // The fetched list replaces items directly, so it is shuffled and trimmed in
                // place.
                PopularSearchWidget.this.items = data;
                shuffleAndTrim();
                onLoadSuccess();
            }

            @Override
            public void onError(ApiException e) {
                // A failed request only stops the loading state; the old items stay.
                stopLoading();
            }
        });
    }


    @Override
    protected void updateContent() {
        contentView.setItems(items);
        needsRefresh();
    }

    // Keeps at most six random trends
    private void shuffleAndTrim() {
        if(items != null) {
            Collections.shuffle(items);
            int size = items.size();
            // Index 6 is removed until six remain. For example, ten items lose four entries, one
            // at a time.
            while (6 < size) {
                items.remove(6);
                size--;
            }
        }

    }

    /**
     * Every child of the content view is cast to PopularSearchItem, so the content view must hold
     * only such items.
     */
    public void needsRefresh() {
        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((PopularSearchItem) contentView.getChildAt(i)).startEntranceAnimation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        needsRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static void loadHotTrends(ListResponseCallback<String> callback) {

        // The device's country code, not its language, is sent as the hl parameter.
        String language = Locale.getDefault().getCountry();
        Api api = ApiServiceFactory.create(Api.class, "http://api.launcher.example/", true);

        api.getHotTrends(language).enqueue(callback);
    }

    static interface Api {

        @GET("/common/webstore/hottrends")
        Call<ListResponse<String>> getHotTrends(@Query("hl") String language);
    }
}
