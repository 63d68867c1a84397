/*
 * Base for search pages that are inflated inside a Launcher and register with its home controller
 * as lifecycle listeners. After inflation, it binds the subclass's views and only then loads data,
 * so loadData can use the views that bindViews looked up. The controller is fetched again on
 * attach and on detach. The page adds itself to the controller on attach and removes itself on
 * detach, skipping either step when the controller is null.
 */
package net.telrero.launcher.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.telrero.launcher.Launcher;

import unnamed.LifecycleListener;
import unnamed.SearchPager;

public abstract class SearchBaseFragment extends FrameLayout implements LifecycleListener {
    protected SearchPager searchManager;

    public SearchBaseFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a Launcher, or the cast throws.
        searchManager = ((Launcher) context).getHomeController();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
        loadData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        searchManager = ((Launcher) getContext()).getHomeController();
        if (searchManager != null) {
            searchManager.addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        searchManager = ((Launcher) getContext()).getHomeController();
        if (searchManager != null) {
            searchManager.removeListener(this);
        }
    }

    public abstract void loadData();

    protected abstract void bindViews(View container);
}
