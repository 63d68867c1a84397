/*
 * Shows a horizontally scrolling row of tabs, one per smart folder, kept in step with a
 * SmartFolderPagedView. The constructor reads styled attributes and adds a SlidingTabStrip, which
 * holds the tab views and draws the indicator. setViewPager registers a PageChangeListener on the
 * paged view and builds the tabs from Launcher.smartFolderIds. As the pages scroll, the listener
 * moves the indicator and scrolls this view so the current tab sits at edgeOffset or in the
 * center. Clicking a tab snaps the paged view to that tab's index, and each tab is tagged with its
 * folder id so getTabPositionById can find it.
 */
package net.telrero.launcher.widget.tabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.PagedView;
import net.telrero.launcher.R;
import net.telrero.launcher.SmartFolderPagedView;

import unnamed.Attrs;
import unnamed.FolderInfo;
import unnamed.IndicatorInterpolator;
import unnamed.SlidingTabStrip;

public class SmartFolderTabLayout extends HorizontalScrollView {
    protected final SlidingTabStrip tabStrip;
    public View.OnClickListener tabClickListener = new TabClickListener();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int edgeOffset; // offset of the scrolled-to tab from the left edge
    private boolean allCaps;
    private int textColor;
    private float textSize;
    private int minTabWidth;
    private int horizontalPadding;
    private boolean distributeEvenly;
    private TabViewFactory customTabView;
    private SmartFolderPagedView pagedView;
    private PageChangeListener pageListener;

    public SmartFolderTabLayout(Context context) {
        this(context, null);
    }

    public SmartFolderTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartFolderTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final float density = dm.density;
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, dm);

        // A value of -1 for the layout and title ids means the attribute is unset; a custom tab
        // factory is created only when a tab layout id is given.
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.Styleable.sf_SmartTabLayout, defStyle, 0);
        boolean allCaps = a.getBoolean(12, true);
        int textColor = a.getColor(13, -0x1000000);
        float textSize = a.getDimension(14, context.getResources().getDimension(R.dimen.default_tab_text_size_large));
        int horizontalPadding = a.getDimensionPixelSize(15,
                (int) (23 * density));
        int minTabWidth = a.getDimensionPixelSize(16,
                (int) (0 * density));
        int customTabLayoutId = a.getResourceId(17, -1);
        int titleOffset = a.getResourceId(18, -1);
        boolean distributeEvenly = a.getBoolean(19, false);
        a.recycle();

        // Fixed at 30dp: at density 2.0 this is 60px.
        this.edgeOffset = (int) (density * 30);
        this.allCaps = allCaps;
        this.textColor = textColor;
        this.textSize = textSize;
        this.horizontalPadding = horizontalPadding;
        this.minTabWidth = minTabWidth;
        this.distributeEvenly = distributeEvenly;
        if (customTabLayoutId != -1)
            customTabView = new TabViewInflater(getContext(), customTabLayoutId, titleOffset);

        // Create the tab strip that will draw the indicators
        tabStrip = new SlidingTabStrip(context, attrs);
        // These two layout modes cannot be combined, so construction fails rather than producing
        // an inconsistent strip.
        if (distributeEvenly && tabStrip.indicatorAlwaysInCenter)
            throw new UnsupportedOperationException("'distributeEvenly' and 'indicatorAlwaysInCenter' both use does not support");

        // Add the tabItem strip to our tab layout
        addView(tabStrip, -1, -1);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.tabStrip.indicatorAlwaysInCenter && this.getChildCount() > 0) {
            int start = (w - this.tabStrip.getMeasuredTabWidth(0)) / 2;
            int end = (w - this.tabStrip.getMeasuredTabWidth(Math.max(0, this.tabStrip.getChildCount() - 1))) / 2;
            this.setPadding(start, this.getPaddingTop(), end, this.getPaddingBottom());
            this.setClipToPadding(false);
        } else {
            int start = (w - this.tabStrip.getMeasuredTabWidth(0)) / 2 - this.edgeOffset;
            int right = w - this.tabStrip.getMeasuredTabWidth(Math.max(0, this.tabStrip.getChildCount() - 1));
            this.setPadding(start, this.getPaddingTop(), right, this.getPaddingBottom());
            this.setClipToPadding(false);
        }
    }

    /**
     * Invalidating the strip makes it redraw the indicator with the new interpolator.
     */
    public void setIndicationInterpolator(IndicatorInterpolator interpolator) {
        this.tabStrip.indicationInterpolator = interpolator;
        this.tabStrip.invalidate();
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.customTabColorizer = tabColorizer;
        this.tabStrip.invalidate();
    }

    /**
     * Only tabs added after this call are affected; existing tabs keep their layout params.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        tabStrip.customTabColorizer = null;
        // The custom colorizer is cleared first so these default colors are the ones used.
        tabStrip.defaultTabColorizer.indicatorColors = colors;
        tabStrip.invalidate();
    }

    public void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        tabStrip.customTabColorizer = null;
        tabStrip.defaultTabColorizer.dividerColors = colors;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Like setDistributeEvenly, this affects only tabs built afterwards.
     */
    public void setCustomTabView(TabViewFactory tabViewFactory) {
        customTabView = tabViewFactory;
    }

    /**
     * Always clears the old tabs. A null paged view leaves the strip empty and does not replace
     * the old listener.
     */
    public void setViewPager(SmartFolderPagedView pagedView) {
        tabStrip.removeAllViews();

        this.pagedView = pagedView;

        if (pagedView != null) {
            this.pageListener = new PageChangeListener(this.pagedView);
            this.pagedView.setOnPageChangeListener(pageListener);
            // The paged view also serves as the long-click listener for every tab.
            populateTabs(pagedView);
        }
    }

    public final TextView getTabAt(int index) {
        return ((TextView) tabStrip.getChildAt(index));
    }

    public final void clearTabs() {
        tabStrip.removeAllViews();
    }

    /**
     * Tabs follow the order of Launcher.smartFolderIds. An id with no FolderInfo is skipped, so later
     * tab positions drift from i.
     */
    public final void populateTabs(View.OnLongClickListener longClickListener) {
        tabStrip.removeAllViews();
        new StringBuilder("Tab strip rebuildTab lenght: ").append(Launcher.smartFolders.values().size());
        int i = 0;
        for (long id : Launcher.smartFolderIds) {
            addTab(i, Launcher.smartFolders.get(id), tabClickListener, longClickListener);
            i++;
        }
    }

    public final void addTab(int index, FolderInfo info, View.OnClickListener onClickListener, View.OnLongClickListener longClickListener) {
        // A missing FolderInfo adds no tab and raises no error, and a null title becomes an empty
        // label.
        if (info == null) return;

        String title = info.title != null ? info.title.toString() : "";
        View tabItem = null;

        if (customTabView == null) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(title);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTypeface(Typeface.SERIF);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT));

            if (Build.VERSION.SDK_INT >= 11) {
                // If we're running on Honeycomb or newer, then we can use the Theme's
                // selectableItemBackground to ensure that the View has a pressed state
                TypedValue outValue = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                        outValue, true);
                textView.setBackgroundResource(outValue.resourceId);
            }

            if (Build.VERSION.SDK_INT >= 14) {
                textView.setAllCaps(allCaps);
            }

            textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            if (minTabWidth > 0) {
                textView.setMinWidth(minTabWidth);
            }

            tabItem = textView;
        } else {
            tabItem = customTabView.createTabView(tabStrip, title);
        }

        // A custom factory can return null, for example a TabViewInflater with no layout id; that
        // is rejected here.
        if (tabItem == null) {
            throw new IllegalStateException("tabView is null.");
        }

        // The folder id tag is what getTabPositionById unboxes as a Long.
        tabItem.setTag(info.id);

        if (distributeEvenly) {
            // This needs LinearLayout.LayoutParams on the tab: the default TextView sets them
            // above, and custom views get whatever params the inflater assigned.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabItem.getLayoutParams();
            params.width = 0;
            params.weight = 1;
        }

        tabItem.setOnLongClickListener(longClickListener);
        tabItem.setOnClickListener(onClickListener);

        tabStrip.addView(tabItem);

        new StringBuilder("addTabSpec ").append(index).append(": ").append(title).append(" id: ").append(info.id);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Scrolls so the tab at tabIndex, moved by positionOffset pixels, lands at its resting spot.
     * Indexes out of range are ignored. In non-center mode, tab left 300 and edgeOffset 60 scroll
     * to 240. Only the first tab at rest is exempt from the offset, so it stays flush with the
     * start padding.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int scrollAmountX = selectedChild.getLeft() + positionOffset;

            if (this.tabStrip.indicatorAlwaysInCenter) {
                final int selectedWidth = selectedChild.getWidth();
                // Corrects for the selected tab's width differing from the first tab's, because
                // the start padding was sized to center tab 0.
                scrollAmountX -= (this.tabStrip.getTabWidth(0) - selectedWidth) / 2;
            } else if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                scrollAmountX -= edgeOffset;
            }

            scrollTo(scrollAmountX, 0);
        }
    }

    /**
     * This relies on setViewPager having been called with a paged view, since only that call
     * creates pageListener.
     */
    public void setCurrentTab(int tab) {
        pageListener.selectTab(tab);
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public int getTabPositionById(long id) {
        final int tabStripChildCount = tabStrip.getChildCount();
        for (int i = 0; i < tabStripChildCount; i++) {
            // A tab whose tag is not a Long breaks this lookup. If no tab carries the id, the
            // result is -1.
            if (((Long)tabStrip.getChildAt(i).getTag()).longValue() == id) return i;
        }

        return -1;
    }

    public interface TabViewFactory {
        View createTabView(ViewGroup container, String title);
    }

    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);

    }

    /**
     * This receives scroll callbacks from the paged view. It updates the indicator and scroll
     * position, then forwards the events to any ViewPager listener that was set.
     */
    public final class PageChangeListener {
        private int scrollState;

        PagedView.Effects.ScrollEffect scrollHelper;
        public PageChangeListener(PagedView view) {
            scrollHelper = new PagedView.Effects.ScrollEffect(view, true);
        }

        /**
         * Applies the paged view's scroll effect to the tab view at this position, using the given
         * fraction.
         */
        public final void setIndicatorOffset(int position, float percent) {
            scrollHelper.applyTo(tabStrip.getChildAt(position), (percent));
        }

        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int offsetPix = (int) (positionOffsetPixels * positionOffset);
            int dist = 0;
            // A negative offset means the page is moving backward. The position moves to the
            // previous page and the offset becomes positive: position 3 with offset -0.25 becomes
            // position 2 with 0.75.
            if (positionOffset < 0.0F) {
                position = Math.max(0, position - 1);
                positionOffset++;
                offsetPix = (int) (positionOffsetPixels * positionOffset);
            }


            final int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount != 0 && position >= 0 && position < tabStripChildCount) {
                tabStrip.setIndicatorPosition(position, positionOffset);
                View selectedTab = tabStrip.getChildAt(position);
                // By default the scroll distance is a fraction of the current tab's width: a 200px
                // tab at 0.75 gives 150.
                dist = selectedTab != null ? (int) (selectedTab.getWidth() * positionOffset) : 0;

                if (0.0F < positionOffset && positionOffset <= 1.0F &&
                        tabStrip.indicatorAlwaysInCenter && position < getTabCount() &&
                        tabStrip.getChildAt(position) != null &&
                        tabStrip.getChildAt(position+1) != null) {
                    // In center mode the travel is between tab centers, so half of each neighbor's
                    // width counts. Widths 200 and 300 at 0.75 give (100+150)*0.75 = 187.5, which
                    // rounds to 188. The halves use integer division.
                    dist = Math.round((tabStrip.getTabWidth(position) / 2 +
                            tabStrip.getTabWidth(position + 1) / 2) * positionOffset);
                }

                scrollToTab(position, dist);


                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, offsetPix);
                }
            }

        }

        public final void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }

        }

        /**
         * Moves the indicator and scroll only when the scroll state is 0, that is idle. During a
         * scroll, onPageScrolled positions them instead. The selected flag is still updated on
         * every tab so exactly the matching one is selected.
         */
        public final void selectTab(int position) {
            if (scrollState == 0) {
                SmartFolderTabLayout.this.tabStrip.setIndicatorPosition(position, 0.0F);
                scrollToTab(position, 0);
            }
            final int tabStripChildCount = SmartFolderTabLayout.this.tabStrip.getChildCount();
            for (int i = 0; i < tabStripChildCount; i++) {
                SmartFolderTabLayout.this.tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Finds the clicked tab by identity among the strip's children and snaps the paged view to
     * that index. Clicks are dropped while the paged view sets ignoreTabClicks.
     */
    final class TabClickListener implements View.OnClickListener {
        private TabClickListener() {
        }

        @Override
        public final void onClick(View v) {
            // The paged view stored by setViewPager must be present before any tab is clicked.
            if (!pagedView.ignoreTabClicks) {
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    if (v == tabStrip.getChildAt(i)) {
                        pagedView.snapToPage(i);
                        return;
                    }
                }
            }
        }
    }

    static final class TabViewInflater implements TabViewFactory {
        private final LayoutInflater inflater;
        private final int layoutResId;
        private final int titleViewId;

        TabViewInflater(Context context, int tabLayoutId, int titleId) {
            inflater = LayoutInflater.from(context);
            layoutResId = tabLayoutId;
            titleViewId = titleId;
        }

        @Override
        public final View createTabView(ViewGroup container, String name) {
            View tabView = null;
            TextView tv = null;

            // With no layout id this returns null, which addTab turns into an
            // IllegalStateException.
            if (layoutResId != -1) {
                tabView = inflater.inflate(layoutResId, container, false);
            }

            if (titleViewId != -1 && tabView != null) {
                tv = (TextView) tabView.findViewById(titleViewId);
            }

            if (tv == null && TextView.class.isInstance(tabView)) {
                tv = (TextView) tabView;
            }

            if (tv != null) {
                tv.setText(name);
            }

            return tabView;
        }
    }
}
