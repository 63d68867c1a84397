/*
 * Hosts the category pages: a view pager of folder pages, a navigation strip bound to the same
 * pager, and a reveal view and content view handed to callers. setData and addCategory fill both
 * adapters from one list of folders, and all pager pages share one recycled view pool. As a drop
 * target registered by setUp, it hides the navigation while a drag runs and shows it again
 * afterwards. Selecting a folder, directly or through the animator callback given to both
 * adapters, moves the pager and the navigation to its index.
 */
package net.telrero.launcher.yoloview.yolocategory;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.yoloview.Navigation;

import unnamed.AnimatorCallback;
import unnamed.CategoryPagerAdapter;
import unnamed.DragController2;
import unnamed.DragObject;
import unnamed.DragSource;
import unnamed.FolderInfo;
import unnamed.LauncherStateListener;
import unnamed.Logger;
import unnamed.NavigationPageAdapter;
import unnamed.SceneNode;

public class YoloCategoryViewContainer extends FrameLayout implements DragController2.DropTarget, DragObject, LauncherStateListener, AnimatorCallback {
    Navigation navigation;
    /**
     * The list passed to setData is kept by reference, and addCategory and removeCategory change
     * it in place.
     */
    private List<FolderInfo> categories;
    private ViewPager viewPager;
    private RecyclerView.RecycledViewPool recycledPool;
    private CategoryPagerAdapter pagerAdapter;
    private NavigationPageAdapter navAdapter;
    /**
     * Index chosen by the last setCurrentCategory call; 0 when the folder was not found.
     */
    private int currentIndex;
    private final Launcher launcher;
    private View revealView;
    private View contentView;

    public YoloCategoryViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        contentView = findViewById(R.id.cateContent);
        navigation = (Navigation) findViewById(R.id.cateNavigation);
        navigation.setViewPager(viewPager);
        revealView = findViewById(R.id.cate_reveal_view);
        recycledPool = new RecyclerView.RecycledViewPool();
        // All three page change callbacks are empty, so paging by swipe does not change
        // currentIndex.
        navigation.setCallback(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Counts the pager's child views, which are only the pages it currently keeps created, not
     * every category.
     */
    public int getPageCount() {
        return viewPager.getChildCount();
    }

    public View getPageView(int i) {
        return viewPager.getChildAt(i);
    }

    public void setData(List<FolderInfo> categoryInfos) {
        // A different list object drops both adapters so refreshAdapters builds new ones; the same
        // list object keeps them and only refreshes.
        if (categoryInfos != categories) {
            navAdapter = null;
            pagerAdapter = null;
        }
        categories = categoryInfos;
        Logger.debug("");
        refreshAdapters();
    }

    /**
     * A call with no adapters creates and attaches both; other calls only ask the existing ones to
     * refresh.
     */
    private void refreshAdapters() {
        if (navAdapter == null) {
            navAdapter = new NavigationPageAdapter(getContext(), categories,
                    getContext().getResources().getDimension(R.dimen.navigation_label_size),
                    this
            );
            navigation.setAdapter(navAdapter);
        } else {
            navigation.refresh();
        }
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(categories, recycledPool, this);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.reload();
        }
    }

    public void reset() {

    }

    public void setPage(final FolderInfo categoryInfo) {
        setCurrentCategory(categoryInfo, false);
    }

    public void setCurrentCategory(FolderInfo categoryInfo, boolean needAnimate) {
        // Matches by identity, not equals, and a folder missing from the list selects page 0.
        // Example: categories a, b, c with b given yields index 1.
        final int size = categories.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            FolderInfo item = categories.get(i);
            if (item == categoryInfo) {
                index = i;
                break;
            }
        }
        Logger.debug(" " + index);
        currentIndex = index;
        viewPager.setCurrentItem(currentIndex, needAnimate);
        navigation.scrollToPage(currentIndex, 0, 0);
    }

    public View getContentView() {
        return contentView;
    }

    public View getRevealView() {
        return revealView;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean isDeleteZone() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1;
    }

    @Override
    public void onDragFinished() {

    }

    @Override
    public void onDragEvent(View dropTarget, DragSource.DragInfo info, boolean isStart, boolean isSuccess) {

    }

    public void setUp(Launcher launcher) {
        // Until this runs, the drag controller does not know this container as a drop target.
        launcher.getDragController().addDropTarget(this);
    }

    @Override
    public void onDragStart(DragObject source, Object info, int dragAction) {
        // The navigation stays hidden from onDragStart until onDragEnd.
        navigation.setVisibility(INVISIBLE);
    }

    @Override
    public void onDragEnd() {
        navigation.setVisibility(VISIBLE);
    }

    public void addCategory(FolderInfo folderInfo) {
        // Allows adding before setData; the new list is then owned by this container.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.add(folderInfo);
        refreshAdapters();
    }

    public void refreshCategory(FolderInfo info) {
        // Relies on each category page carrying its folder as its tag; a page not currently
        // created is not found and nothing is refreshed.
        CategoryView categoryView = (CategoryView) findViewWithTag(info);
        Logger.debug("categoryView " + categoryView);
        if (categoryView != null) {
            categoryView.refresh();
        }
    }

    public void removeCategory(FolderInfo folderInfo) {
        Logger.debug("folder " + folderInfo + " content size  " + folderInfo.contents.size());
        // Only a folder actually in the list triggers a reload, and the navigation is refreshed by
        // attaching its existing adapter again rather than by refresh.
        if (categories.remove(folderInfo)) {
            pagerAdapter.reload();
            Logger.debug("datachange " + categories.size());
            navigation.setAdapter(navAdapter);
        }
    }

    @Override
    public void onStateStart(Launcher launcher, boolean setCurrentRunnable, boolean cancelCurrentRunnable) {

    }

    @Override
    public void onStateEnd(Launcher launcher, boolean showDock, boolean setCurrentRunnable) {

    }

    @Override
    public void onStateProgress(Launcher launcher, float progress) {

    }

    @Override
    public void onStateSettled(Launcher launcher, boolean animated, boolean setCurrentRunnable) {

    }

    @Override
    public void onAnimate(SceneNode animatedItem) {
        // The animated item's tag must be the FolderInfo to show, and the pager moves to it with
        // animation.
        setCurrentCategory((FolderInfo) animatedItem.getTag(), true);
    }
}
