/*
 * Hosts the news tabs: setupTabs builds five NewsTab entries and a NewsPagerAdapter over them,
 * then links the TabLayout to the pager. The container listens to its own pager so that selecting
 * the first page refreshes that page's NewsFragment, and as a scroll callback it fades in the tab
 * strip background. isLastPage needs setupTabs to have run, because pagerAdapter is only set
 * there.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixnebex.recycleviewextentsion.ScrollableContainer;

import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.NewsFragment;
import unnamed.NewsPagerAdapter;
import unnamed.NewsTab;

public class NewsContainer extends RelativeLayout implements ViewPager.OnPageChangeListener, ScrollableContainer.ScrollCallback {


    private TabLayout tabLayout;

    private ViewPager pager;

    private NewsPagerAdapter pagerAdapter;



    private List<NewsTab> tabs;

    public NewsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tabLayout = (TabLayout) findViewById(R.id.newsNavigation);

        pager = (ViewPager) findViewById(R.id.newsPager);

        // Top padding equal to the status bar height keeps the tabs below it, and the tab
        // background starts fully transparent until onScrollProgress raises its alpha.
        tabLayout.setPadding(0,DeviceUtils.getStatusBarHeight(getContext()),0,0);
        setBackgroundColor(LauncherApplication.getInstance().getTaskRunner().getPalette().getBackgroundColor());
        tabLayout.getBackground().setAlpha(0);
        pager.addOnPageChangeListener(this);


    }


    public void setupTabs() {
        // Each tab gets a one-letter code, a localized title and a color resource; the order here
        // is the page order.
        tabs = Arrays.asList(new NewsTab("n",getResources().getString(R.string.breaking_news),R.color.green),
                new NewsTab("b",getResources().getString(R.string.business_news), R.color.material_blue_grey_80),
                new NewsTab("e",getResources().getString(R.string.entertainment_news),R.color.material_deep_teal_20),
                new NewsTab("w",getResources().getString(R.string.world_news), R.color.red),
                new NewsTab("s",getResources().getString(R.string.sport_news),R.color.green_lighter)
                );

        // The context must be a FragmentActivity, or this cast throws.
        pagerAdapter = new NewsPagerAdapter(tabs,this, ((FragmentActivity) getContext()).getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
    }

    public int getCurrentPage(){
        return pager.getCurrentItem();
    }

    public boolean isLastPage(){
        // With the five tabs, this is true only at index 4.
        return pager.getCurrentItem() == pagerAdapter.getCount()-1;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Only page 0 triggers a refresh; the fragment is looked up by the pager's current item,
        // and a null fragment is skipped.
        if(i==0&&pagerAdapter!=null){
            Fragment item = pagerAdapter.getFragmentAt(pager.getCurrentItem());
            if(item!=null){
                NewsFragment frag = (NewsFragment) item;
                frag.refreshOnResume();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Moves the pager to the first page and, like onPageSelected(0), refreshes its fragment.
     */
    public void resetToFirstPage(){
       // Switches without animation, then calls onPageSelected(0) directly so the refresh does not
       // depend on the listener firing.
       pager.setCurrentItem(0, false);
       onPageSelected(0);
    }

    @Override
    public void onScrollProgress(float scrollCollapsedPercent) {
        // The value is truncated to int and used as the alpha directly, so 0 leaves the strip
        // transparent and 255 makes it opaque.
        tabLayout.getBackground().setAlpha((int)scrollCollapsedPercent);
        Logger.debug("scrollCollapsedPercent "+scrollCollapsedPercent);
    }
}
