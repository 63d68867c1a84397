/*
 * Finds the NewsContainer child once inflation finishes and forwards tab setup, page queries and
 * page resets to it.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.telrero.launcher.R;
import net.telrero.launcher.news.NewsContainer;

/**
 * Left panel container.
 */
public class LeftPanelContainer extends RelativeLayout {

    private NewsContainer newsContainer;

    public LeftPanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every other method dereferences newsContainer, so none of them may be called before
        // inflation finishes.
        newsContainer = (NewsContainer) findViewById(R.id.newsContainer);
    }

    public void refresh() {

        newsContainer.setupTabs();

    }

    public int getCurrentPage() {
        return newsContainer.getCurrentPage();
    }

    public boolean canLoadMore() {
        // Returns the container's last-page flag as is.
        return newsContainer.isLastPage();
    }

    public void loadMore() {
        newsContainer.resetToFirstPage();
    }

}
