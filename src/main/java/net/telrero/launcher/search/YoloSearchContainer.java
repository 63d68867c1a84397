/*
 * The search screen's root view. It holds the search header, the result frame, a tabbed ViewPager
 * of search pages and an animated list of search providers. The header and this container call
 * each other: focus in the header hides the tabs and pager through setSearchActive, and the
 * header's provider icon opens the provider list through showProviders. Choosing a provider hides
 * the list and writes the provider's index to the "search" setting. The show and hide animations
 * run on one FrameScheduler, and the hiding flag decides which of them may stop it.
 */
package net.telrero.launcher.search;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.fragment.SearchBaseFragment;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yoloview.SearchProviderCollectionView;

import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.FrameScheduler;
import unnamed.Logger;
import unnamed.SceneNode;
import unnamed.SearchEngineConfig;
import unnamed.SearchPager;
import unnamed.ViewLayerAnimator;

public class YoloSearchContainer extends FrameLayout
        implements ViewPager.OnPageChangeListener, FrameScheduler.Host {

    private View revealView;
    private View contentView;
    private SearchHeader header;
    private ViewPager pager;
    private TabLayout tabLayout;
    private SearchResultFrame resultFrame;
    private SearchProviderCollectionView providerView;
    private SearchPager searchModeController;
    private View providerContainer;
    private ViewLayerAnimator.AlphaTranslateAnimator showTransition;
    private ViewLayerAnimator.AlphaTranslateAnimator hideTransition;
    private FrameScheduler motionHelper;
    /**
     * True from hideProviders until the hide animation ends or closeSearch runs. While it is set,
     * the end of the show animation leaves the shared scheduler running.
     */
    private boolean hiding;

    private String[] providerNames;
    private List<SearchProviderCollectionView.ProviderItem> providers;

    public YoloSearchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        Logger.debug("");
        setup(context);
    }

    private void setup(Context context) {
        motionHelper = new FrameScheduler(this);
        // The context must be the Launcher activity, or this cast throws. Its home controller
        // supplies the pager adapter.
        Launcher launcher = (Launcher) context;
        searchModeController = launcher.getHomeController();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        revealView = findViewById(R.id.search_reveal_view);
        contentView = findViewById(R.id.searchContent);
        providerContainer = findViewById(R.id.searchProviderContainer);
        providerView = (SearchProviderCollectionView) findViewById(R.id.searchProviderCollectionView);
        pager = (ViewPager) findViewById(R.id.searchViewPager);
        tabLayout = (TabLayout) findViewById(R.id.searchNavigation);
        resultFrame = (SearchResultFrame) findViewById(R.id.searchResultFrame);
        header = (SearchHeader) findViewById(R.id.searchFrame);
        // The header uses both the frame and this container from its focus and text listeners, so
        // both are handed over before any input.
        header.setSearchResultFrame(resultFrame);
        header.setContainer(this);

        // The pages come from the home controller found in setup; tabs are built from the pager's
        // adapter.
        pager.setAdapter(searchModeController.createAdapter());
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(this);

        // providerNames must hold at least six names. A provider's position in this list is the
        // value stored under "search" and the index SearchHeader uses to choose its icon, so the
        // order here and there must match.
        providerNames = SearchEngineConfig.getSearchEngineNames();
        providers = Arrays.asList(
                new SearchProviderCollectionView.ProviderItem(R.drawable.i_address_yolo_l,
                        providerNames[0]),
                new SearchProviderCollectionView.ProviderItem(R.drawable.i_address_search_google_l,
                        providerNames[1]),
                new SearchProviderCollectionView.ProviderItem(R.drawable.i_address_search_ask_l,
                        providerNames[2]),
                new SearchProviderCollectionView.ProviderItem(R.drawable.i_address_search_bing_l,
                        providerNames[3]),
                new SearchProviderCollectionView.ProviderItem(R.drawable.i_address_search_yahoo_l,
                        providerNames[4]),
                new SearchProviderCollectionView.ProviderItem(R.drawable.i_address_search_duck_l,
                        providerNames[5]));

        providerView.setOnItemClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchProviderCollectionView.ProviderItem item = (SearchProviderCollectionView.ProviderItem) v.getTag();
                // indexOf finds the tapped item in providers and gives -1 when the tag matches no
                // entry.
                selectProvider(providers.indexOf(item));
            }
        });
        providerView.setItems(providers);

        // Shows the provider list. The end callback removes the node and stops the scheduler
        // unless a hide has started in the meantime.
        showTransition = new ViewLayerAnimator.AlphaTranslateAnimator(providerView, new AnimationListener() {
            @Override
            public void onStart(SceneNode node, Animation animator) {
                providerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(SceneNode node, float progress, Animation animator) {
                // no-op
            }

            @Override
            public void onEnd(SceneNode node, Animation animator) {
                motionHelper.removeAnimator(node);
                // Show and hide share one scheduler, so show leaves it running while a hide is
                // under way.
                if (!hiding) {
                    motionHelper.stop();
                }
            }
        });

        // Hides the provider list. Both views end invisible, and since nothing else should be
        // running, the scheduler is stopped without a check.
        hideTransition = new ViewLayerAnimator.AlphaTranslateAnimator(providerView, new AnimationListener() {
            @Override
            public void onStart(SceneNode node, Animation animator) {
                providerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(SceneNode node, float progress, Animation animator) {
                // no-op
            }

            @Override
            public void onEnd(SceneNode node, Animation animator) {
                // The container goes invisible with the list, so its tap-to-dismiss area no longer
                // covers the screen.
                providerView.setVisibility(View.INVISIBLE);
                providerContainer.setVisibility(View.INVISIBLE);
                hiding = false;
                motionHelper.removeAnimator(node);
                motionHelper.stop();
            }
        });

        providerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProviders();
            }
        });
    }

    private void selectProvider(int index) {
        hideProviders();

        // The index is stored under "search", the key that SearchHeader handles in onIntChanged.
        LauncherApplication.getInstance().getPageStore().getSetting("search").setValue(Integer.valueOf(index));
    }

    public void showProviders() {
        // The container becomes visible first, so a tap on it can dismiss the list while it
        // animates in.
        providerContainer.setVisibility(View.VISIBLE);
        // The offset uses providerView's current height, so the slide only spans that height once
        // the list has been laid out.
        showTransition.animateTo(0, 1f,
                0, -providerView.getHeight(), 0, 0);
        motionHelper.addAnimator(showTransition);
        motionHelper.start();
    }

    private void hideProviders() {
        // Set before the animation starts, so a show that ends during this hide does not stop the
        // scheduler.
        hiding = true;
        hideTransition.animateTo(1f, 0f,
                0, 0, 0, -providerView.getHeight());
        motionHelper.addAnimator(hideTransition);
        motionHelper.start();
    }

    public boolean clearHeaderFocus() {
        // Returns whether the header had focus, so a caller can treat the event as consumed.
        return header.clearFocusAndText();
    }

    public View getRevealView() {
        return revealView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Resets the provider list at once, without animating, and clears hiding the way the hide
     * animation's end would.
     */
    public void closeSearch() {
        updateFragmentVisibility();
        providerContainer.setVisibility(View.INVISIBLE);
        providerView.setVisibility(View.INVISIBLE);
        hiding = false;
        motionHelper.stop();
    }

    public void enterSearchMode() {
        searchModeController.notifyHidden();
    }

    public void setSearchActive(boolean active) {
        // While a search is active, the tabs and pager are gone and the pages are told they are
        // hidden; they are shown again when it ends.
        tabLayout.setVisibility(active ? View.GONE : View.VISIBLE);
        pager.setVisibility(active ? View.GONE : View.VISIBLE);
        if (active) {
            searchModeController.notifyHidden();
        } else {
            searchModeController.notifyShown();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only when a swipe settles does the current page load its data and the other stop;
        // intermediate scroll states are ignored.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                updateFragmentVisibility();
                break;
        }
    }

    /**
     * Written for exactly two pages: the other page is 1 when the current is 0, otherwise 0. Child
     * order must match page order. Until the pager's first layout it holds no pages, and nothing is done.
     */
    private void updateFragmentVisibility() {
        //Make sure to show only current showing fragment and have rest of the fragments hidden.
        if (pager.getChildCount() == 0) return;
        int currentItem = pager.getCurrentItem();
        SearchBaseFragment currentFragment = (SearchBaseFragment) pager.getChildAt(currentItem);
        // The cast requires every pager child to be a SearchBaseFragment.
        currentFragment.loadData();

        SearchBaseFragment anotherFragment = (SearchBaseFragment) pager.getChildAt(currentItem == 0 ? 1 : 0);
        anotherFragment.onStop();
    }

    public void setQuery(String textData) {
        // Forwards to the header, which does nothing until its result frame is set.
        header.setQuery(textData);
    }

    @Override
    public boolean advance(long deltaMs) {
        return false;
    }
}
