package net.telrero.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import net.telrero.launcher.receiver.LauncherModel;
import net.telrero.launcher.widget.FolderEditText;
import net.telrero.launcher.widget.tabstrip.SmartFolderTabLayout;

import unnamed.FolderConstants;
import unnamed.FolderInfo;
import unnamed.ItemInfo;
import unnamed.LauncherTransitionable;
import unnamed.PrefsHelper;
import unnamed.TransitionEffect;

/**
 * Tab host with one tab per folder. Every tab shares the same paged view, so a tab index, a page
 * index and a position in Launcher.smartFolderIds all refer to the same folder.
 */
public class SmartFolderTabHost extends TabHost implements View.OnFocusChangeListener,
        View.OnLongClickListener, TabHost.OnTabChangeListener, TextView.OnEditorActionListener,
        LauncherTransitionable {

    private final LayoutInflater inflater;
    FocusOnlyTabWidget tabWidget; //the tab bar
    SmartFolderPagedView pagedView; //the view that contains all of the folder window's children
    ViewFlipper editingTabView; //the tab that is being renamed
    HorizontalScrollView tabsScrollView; //scrolls the tab bar
    LinearLayout contentContainer; //holds the paged folder content
    protected FolderInfo folderInfo; //current folder
    View menuButton; //opens the sort menu
    //the parent container that all the tabs are nested within
    private RelativeLayout tabsContainer;
    //the keyboard handler
    private InputMethodManager inputMethodManager;
    //the renaming textbox
    private FolderEditText renameField;
    //label of the favorites folder
    public static String folderFavLabel = null;
    //tab layout
    private SmartFolderTabLayout tabLayout;
    private Launcher launcher;
    //last scroll position of the tab bar
    int lastScrollX = -1;

    /**
     * folderFavLabel is static, so each new instance overwrites it with the string from its own
     * context.
     */
    public SmartFolderTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        folderFavLabel = context.getString(R.string.folder_fav_label);
        //re-lays out the tab bar and reveals it
        layoutUpdater = new Runnable() {
            @Override
            public void run() {
                tabWidget.requestLayout();
                // Undoes the alpha of 0 set in onFinishInflate once the stretched tab bar has been
                // laid out.
                tabsContainer.setAlpha(1);
            }
        };
    }

    public void setup(Launcher l) {
        this.launcher = l;
        if (pagedView != null)
            pagedView.setup(l);
    }

    public int getCount() {
        return Launcher.smartFolders.size(); //number of known folders
    }

    public int getChildTabCount() {
        if (tabWidget != null) {
            return tabWidget.getChildCount();
        }
        // -1 means the view has not been inflated yet, not that the tab bar is empty.
        return -1;
    }

    /**
     * Set when the caller has already moved the pages, so onTabChanged skips its own showFolderTab
     * call. onTabChanged clears it, and so do the setters once their tab is set, as no change
     * fires when the tab was already current.
     */
    private boolean suppressTabChange = false;

    /**
     * Jumps without animation. An id missing from smartFolderIds gives page index -1.
     */
    public void setCurrentTabFromLauncher(Long id) {
        this.suppressTabChange = true;
        pagedView.setCurrentPageImmediate(Launcher.smartFolderIds.indexOf(id));
        updateTabHighlight(id);
        setCurrentTabByTag(String.valueOf(id));
        this.suppressTabChange = false;
        tabLayout.setCurrentTab(getCurrentTab());
    }


    /**
     * The pages move first, then the highlight, then the tab host, and the tab strip copies the
     * tab host's resulting index.
     */
    private void showFolderTab(Long id) {
        pagedView.setCurrentPageSmooth(Launcher.smartFolderIds.indexOf(id));
        updateTabHighlight(id);
        setCurrentTabByTag(String.valueOf(id));
        tabLayout.setCurrentTab(getCurrentTab());
    }

    //rebuilds all tabs in folder order
    public final void rebuildTabs() {
        // Tabs are recreated in smartFolderIds, so tab index i always matches smartFolderIds index i.
        setCurrentTab(0);
        clearAllTabs();
        // clearAllTabs also removes every child of the tab content view, including the shared
        // paged view, so it is put back before any tab is created.
        getTabContentView().addView(pagedView, 0);
        {
            for (long id : Launcher.smartFolderIds) {
                createTab(Launcher.smartFolders.get(id));
            }
        }
        tabLayout.populateTabs(this);
    }

    @Override
    public void clearAllTabs() {
        // The tab strip is cleared first so it never holds tabs the tab host no longer has.
        tabLayout.clearTabs();
        super.clearAllTabs();
    }

    //adds a tab for the given folder and refreshes its page
    public final void addFolder(FolderInfo folder) {
        createTab(folder);
        // Expects the folder to already be in smartFolderIds; otherwise the page index is -1.
        pagedView.refreshDirtyPages(Launcher.smartFolderIds.indexOf(folder.id), true);
    }

    private void createTab(final FolderInfo folder) {
        // Does nothing before the tab strip is inflated, and ignores a folder that already has a
        // tab, so duplicate calls add nothing.
        if (tabLayout == null || tabLayout.getTabPositionById(folder.id) != -1) {
            return;
        }
        String name = folder.title.toString();
        final ViewFlipper viewFlip = (ViewFlipper) inflater.inflate(R.layout.tab_widget_indicator, tabWidget, false);
        AccessibleTabView tabLabel = (AccessibleTabView) viewFlip.findViewById(R.id.tv_name);
        FolderEditText editText = (FolderEditText) viewFlip.findViewById(R.id.edt_name);
        editText.setFolderTabHost(this);
        tabLabel.setText(name);
        // Child 0 shows the label, child 1 the edit box used while renaming.
        viewFlip.setDisplayedChild(0);
        viewFlip.setTag(name);
        viewFlip.setContentDescription(name);
        // The tag is the folder id in decimal; getCurrentTabId and onTabChanged parse it back.
        addTab(newTabSpec(String.valueOf(folder.id)).setIndicator(viewFlip).setContent(tabContentFactory));
        viewFlip.setOnLongClickListener(SmartFolderTabHost.this);
        invalidate();
        // The position passed is the child count after the tab was added, e.g. 3 for the third
        // tab.
        tabLayout.addTab(getChildTabCount(), folder, tabLayout.tabClickListener, this);
    }

    //called after the view is inflated from xml
    @Override
    protected void onFinishInflate() {
        // TabHost.setup must run before getTabWidget or addTab can be used.
        setup();

        //this should be an Relative layout (as we declared in the layout xml)
        final RelativeLayout tabsContainer = (RelativeLayout) findViewById(R.id.tabs_container);
        tabsScrollView = (HorizontalScrollView) findViewById(R.id.tabsHorizontalScrollView);

        //the tab strip can't be scrolled by touch
        tabsScrollView.setOnTouchListener(blockingTouchListener);

        //since we create our own tabhost, we need to ensure they're valid
        final FocusOnlyTabWidget tabWidget = (FocusOnlyTabWidget) getTabWidget();
        pagedView = (SmartFolderPagedView) findViewById(R.id.smart_folder_pane_content);

        //assign pointers
        this.tabWidget = tabWidget;
        this.tabsContainer = tabsContainer;

        contentContainer = (LinearLayout) findViewById(R.id.smart_folder_content);

        // Fails at once when the layout lacks either view, since most methods use them without
        // null checks.
        if (tabWidget == null || pagedView == null) {
            throw new Resources.NotFoundException();
        }

        setOnTabChangedListener(SmartFolderTabHost.this);
        menuButton = findViewById(R.id.menu_button);

        //move the menu button's handler here
        menuButton.setOnClickListener(menuClickListener);

        //keep the tabs hidden until the tab bar has been laid out
        tabsContainer.setAlpha(0);

        tabLayout = (SmartFolderTabLayout) findViewById(R.id.viewpagertab);
        tabLayout.setViewPager(pagedView);

        renameField = (FolderEditText) findViewById(R.id.et_folder_renamer);
        renameField.setFolderTabHost(this);
    }

    //our popup panel
    PopupWindow sortPopup;

    /**
     * Rename reuses the long-press path on the current folder's tab. The sort mode is saved after
     * every choice, including rename, which writes the unchanged mode.
     */
    private OnClickListener popupClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //handle the button presses and dismiss the popup
            switch (v.getId()) {
                case R.id.popup_folder_rename:
                    editingTabView = (ViewFlipper) tabWidget.getChildAt(Launcher.smartFolderIds.indexOf(folderInfo.id));
                    onLongClick(editingTabView);
                    break;
                case R.id.popup_folder_name:
                    setSortMode(SmartFolderPagedView.SortMode.Title);
                    break;
                case R.id.popup_folder_launch_count:
                    setSortMode(SmartFolderPagedView.SortMode.LaunchCount);
                    break;
                case R.id.popup_folder_time_install:
                    setSortMode(SmartFolderPagedView.SortMode.InstallTime);
                    break;
            }
            PrefsHelper.putInt(launcher, "ui_folder_sort_mode", getSortMode().sortCode);
            //dismiss the popup
            sortPopup.dismiss();
        }
    };

    OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //show folder sort menu
            showSortMenu();
        }
    };

    /**
     * Needs a current tab whose tag names a folder in Launcher.smartFolders; otherwise nothing is
     * shown. Also sets folderInfo, which the rename option relies on.
     */
    public final void showSortMenu() {
        //bail if a rename is going on or the button isnt there at all
        if (isRenaming() || menuButton == null) return;
        //this hides the blue highlight on the oldschool menubutton
        menuButton.requestFocus();
        //request the currently opened folder
        Long id = -1L;
        // getCurrentTabTag is null when there are no tabs, and Long.valueOf then throws
        // NumberFormatException, which ends in -1.
        try {
            id = Long.valueOf(getCurrentTabTag());
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            id = -1L;
        }
        //bail if we're somehow viewing nothing
        if (id > -1) {
            //bail if we're somehow not viewing a folder
            FolderInfo folder = Launcher.smartFolders.get(id);
            if (folder == null) return;
            else folderInfo = folder;
            //lazy init
            if (sortPopup == null) {
                // Created once and reused; its click listeners are bound only here.
                sortPopup = new PopupWindow(launcher);
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View content = inflater.inflate(R.layout.popup_folder, null);
                //click events
                content.findViewById(R.id.popup_folder_rename).setOnClickListener(popupClickListener);
                content.findViewById(R.id.popup_folder_name).setOnClickListener(popupClickListener);
                content.findViewById(R.id.popup_folder_launch_count).setOnClickListener(popupClickListener);
                content.findViewById(R.id.popup_folder_time_install).setOnClickListener(popupClickListener);

                // A focusable popup takes key input, so the back key closes it.
                sortPopup.setFocusable(true);
                sortPopup.setWidth(LayoutParams.WRAP_CONTENT);
                sortPopup.setHeight(LayoutParams.WRAP_CONTENT);
                sortPopup.setContentView(content);
            }

            //clear the previously selected sort method
            sortPopup.getContentView().findViewById(R.id.popup_folder_name).setSelected(false);
            sortPopup.getContentView().findViewById(R.id.popup_folder_launch_count).setSelected(false);
            sortPopup.getContentView().findViewById(R.id.popup_folder_time_install).setSelected(false);

            //auto-seek to currently set sort method
            switch (getSortMode()) {
                case Title:
                    sortPopup.getContentView().findViewById(R.id.popup_folder_name).setSelected(true);
                    break;
                case LaunchCount:
                    sortPopup.getContentView().findViewById(R.id.popup_folder_launch_count).setSelected(true);
                    break;
                case InstallTime:
                    sortPopup.getContentView().findViewById(R.id.popup_folder_time_install).setSelected(true);
                    break;
            }

            //hide the rename option for folders that can't be renamed
            boolean renameable = folder.category != null
                    ? !folder.category.equals(FolderConstants.LOCKED_CATEGORY)
                    : !(folder.title.equals(FolderConstants.LOCKED_TITLES[0])
                            || folder.title.equals(FolderConstants.LOCKED_TITLES[1]));

            sortPopup.getContentView().findViewById(R.id.popup_folder_rename)
                    .setVisibility(renameable ? View.VISIBLE : View.GONE);

            //actually show the menu
            sortPopup.showAsDropDown(menuButton);
        }

    }

    //stretches the tab widget to the page content width
    private Runnable layoutUpdater;

    /**
     * Stretching happens only while the tab widget's width is 0 or a MATCH_PARENT or WRAP_CONTENT
     * constant. Once it is set to the page content width it is positive, so later passes skip it.
     */
    @Override
    protected void onMeasure(int widthspec, int heightspec) {

        final boolean stretch = tabWidget.getLayoutParams().width <= 0;
        // This first pass gives the paged view a width to report; failures in it are logged and
        // the second pass still runs.
        try {
            super.onMeasure(widthspec, heightspec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stretch) {
            int width = pagedView.getPageContentWidth();
            if (width > 0 &&
                    tabWidget.getLayoutParams().width != width) {
                tabWidget.getLayoutParams().width = width;
                // Posted so the relayout and the reveal run after this measure pass, not inside
                // it.
                post(layoutUpdater);
            }
        }
        // Measures again so children see the new tab widget width.
        super.onMeasure(widthspec, heightspec);
    }

    private boolean touchInterceptEnabled;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isShown is true only between onLauncherTransitionPrepare and onLauncherTransitionEnd.
        if (isShown && touchInterceptEnabled) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * An id missing from smartFolderIds gives index -1: no tab is scrolled to or highlighted, and
     * every label gets the plain style.
     */
    private void updateTabHighlight(Long id) {

        // The second argument is false when the change came from the launcher or the content.
        pagedView.setCurrentFolder(id, !suppressTabChange);
        final int menuIndex = Launcher.smartFolderIds.indexOf(id);

        //scroll the selected tab into view
        tabsScrollView.post(new Runnable() {
            public void run() {
                View tabToScrollTo = tabWidget.getChildTabViewAt(menuIndex);
                if (tabToScrollTo != null) {
                    int scrollX = tabToScrollTo.getLeft() - tabWidget.getPaddingLeft() - 20;
                    if (lastScrollX != scrollX) {
                        tabsScrollView.scrollTo(scrollX, 0);
                        lastScrollX = scrollX;
                    }
                }
            }
        });

        int tabCount = tabWidget.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            //highlight the name of the selected tab
            ViewFlipper flipper = (ViewFlipper) tabWidget.getChildAt(i);
            AccessibleTabView tabLabel = (AccessibleTabView) flipper.findViewById(R.id.tv_name);
            if (i == menuIndex) {
                // Sizes are in sp: 20 for the selected tab, 16 for the rest.
                tabLabel.setTextSize(20);
                tabLabel.setTextColor(Color.WHITE);
            } else {
                tabLabel.setTextSize(16);
                tabLabel.setTextColor(Color.LTGRAY);
            }
        }
    }

    public Long getCurrentTabId() {
        // -1 when there is no current tab or its tag is not a number.
        Long id = -1L;
        try {
            id = Long.valueOf(getCurrentTabTag());
        } catch (NumberFormatException nfe) {
            id = -1L;
        }

        return id;

    }

    @Override
    public void onTabChanged(String id) {
        // Called by TabHost after each tab switch. Tags from createTab are always folder ids, so
        // the parse holds for them.
        folderInfo = Launcher.smartFolders.get(Long.valueOf(id));
        if (folderInfo != null) {
            // The caller already moved the pages; consume the flag instead of scrolling twice.
            if (suppressTabChange) {
                suppressTabChange = false;
            } else {
                showFolderTab(folderInfo.id);
            }
        }
    }

    public void setCurrentTabFromContent(Long id) {
        // The flag keeps the resulting onTabChanged from calling showFolderTab a second time.
        this.suppressTabChange = true;
        showFolderTab(id);
        this.suppressTabChange = false;
    }

    // every tab shows the shared paged view, switched to the tab's folder
    TabContentFactory tabContentFactory = new TabContentFactory() {
        // Called the first time each tab is shown; every tab gets the same paged view.
        public View createTabContent(String tag) {
            if (pagedView != null && launcher != null) {
                Long id = Long.valueOf(tag);
                pagedView.setCurrentFolder(id, !suppressTabChange);
            }

            return pagedView;
        }
    };

    @Override
    public int getDescendantFocusability() {
        // if hidden then deny focus
        return getVisibility() != View.VISIBLE
                ? ViewGroup.FOCUS_BLOCK_DESCENDANTS
                : super.getDescendantFocusability();
    }

    final void refreshPagesIfHidden() {
        // Reads the isShown field, not View.isShown(), so this refreshes only outside a launcher
        // transition.
        if (!isShown) {
            pagedView.refreshScrollPosition();
        }
    }

    public final boolean isAnimating() {
        return pagedView != null ? pagedView.isOverviewMode() : false;
    }

    //consumes all touches so the tab strip can't be scrolled by hand
    OnTouchListener blockingTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    };

    public final void setPagedScrollEnabled(boolean bool) {
        if (pagedView != null) pagedView.setOverviewMode(bool);
    }

    public SmartFolderPagedView.SortMode getSortMode() {
        return pagedView != null ? pagedView.getSortMode() : SmartFolderPagedView.SortMode.Title;
    }


    public void setSortMode(SmartFolderPagedView.SortMode sort) {
        if (pagedView != null) pagedView.setSortMode(sort);
    }

    //get the currently selected page number, mirroring pagedview
    public int getCurrentPage() {
        return pagedView != null ? pagedView.getCurrentPage() : 0;
    }

    public int getSaveInstanceStateIndex() {
        return pagedView != null ? pagedView.getSaveInstanceStateIndex() : -1;
    }

    public final void refreshPagedView() {
        if (pagedView != null)
            pagedView.refreshPages();
    }

    @Override
    public View getContent() {
        return contentContainer;
    }

    @Override
    public final void onLauncherTransitionPrepare(Launcher launcher, boolean animated, boolean waitUntilDone) {
        // With waitUntilDone, the views beneath are made visible so they show during the
        // animation; otherwise the content appears now, with pages around the current one loaded.
        pagedView.onLauncherStateChange(launcher, animated, waitUntilDone);
        isShown = true;

        if (waitUntilDone) {
            setVisibilityOfSiblingsWithLowerZOrder(View.VISIBLE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            pagedView.loadAssociatedPages(pagedView.getCurrentPage(), true);
        }
    }

    @Override
    public final void onLauncherTransitionStep(float progress) {
    }

    @Override
    public final void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean waitUntilDone) {
        // After a non-waiting transition, pages load, the page is announced for accessibility on
        // API 16 and up, and the views beneath are hidden because this view covers them.
        pagedView.onLauncherStateChangeEnd(launcher, animated, waitUntilDone);
        isShown = false;
        if (!waitUntilDone) {
            pagedView.loadPages(pagedView.getCurrentPage());
            AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (am.isEnabled() && Build.VERSION.SDK_INT >= 16) {
                announceForAccessibility(pagedView.getCurrentPageDescription());
            }
            setVisibilityOfSiblingsWithLowerZOrder(View.INVISIBLE);
        }
    }

    boolean isShown;

    /**
     * Siblings with a lower child index draw beneath this view only under the default drawing
     * order, hence the exception when a custom order is enabled. GONE siblings stay GONE.
     */
    private void setVisibilityOfSiblingsWithLowerZOrder(int visibility) {

        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null)
            return;
        final int count = parent.getChildCount();
        if (isChildrenDrawingOrderEnabled()) {
            throw new RuntimeException("Failed; can't get z-order of views");
        } else {
            for (int i = 0; i < count; i++) {
                final View v = parent.getChildAt(i);
                if (v == this) {
                    break;
                } else {
                    if (v.getVisibility() != View.GONE) {
                        v.setVisibility(visibility);
                    }
                }
            }
        }

    }

    public final void showContentIfVisible() {

        if (getVisibility() == View.VISIBLE) {
            // enable and refresh
            contentContainer.setVisibility(View.VISIBLE);
            pagedView.loadPages(pagedView.getCurrentPage());
        }
    }

    //tab rename mechanics
    @Override
    public boolean onLongClick(View view) {
        //if the popupmenu is open, close it
        if (sortPopup != null) {
            // The view argument is ignored; the rename always targets folderInfo, the folder of
            // the last tab change or sort menu. Folders the sort menu treats as locked are refused
            // here.
            sortPopup.dismiss();
        }

        //bail if there's no folder info for some reason
        if (folderInfo == null) return false;
        //check if this folder can be renamed
        boolean renameable = folderInfo.category != null
                ? !folderInfo.category.equals(FolderConstants.LOCKED_CATEGORY)
                : !(folderInfo.title.equals(FolderConstants.LOCKED_TITLES[0])
                        || folderInfo.title.equals(FolderConstants.LOCKED_TITLES[1]));
        //bail if this folder can't be renamed
        if (!renameable) return false;
        //turn off pagedview scrolling
        pagedView.setDisableTouchInteraction(true);
        //hide the tab being edited
        tabLayout.getTabAt(tabLayout.getTabPositionById(folderInfo.id)).setVisibility(View.INVISIBLE);
        //hide the tab title and make the textbox appear
        editingTabView = (ViewFlipper) tabWidget.getChildAt(Launcher.smartFolderIds.indexOf(folderInfo.id));
        if (editingTabView != null) {
            // Child 1 of the flipper is its edit box.
            editingTabView.setDisplayedChild(1);
        }
        renameField.setOnFocusChangeListener(this);
        renameField.setOnEditorActionListener(this);
        renameField.setText(folderInfo.title);
        // Selects the whole title so typing replaces it.
        Selection.setSelection(renameField.getText(), 0, folderInfo.title.length());
        renameField.setVisibility(View.VISIBLE);
        renameField.requestFocus();
        //show the soft keyboard, forcing it if needed
        inputMethodManager.showSoftInput(renameField, 0);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        //no suggestions, capitalize words
        renameField.setInputType(renameField.getInputType()
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        //longclick event handled
        return true;
    }

    public TransitionEffect getTransitionEffect() {
        return pagedView != null ? pagedView.getTransitionEffect() : null;
    }

    public SmartFolderPagedView getSmartFolderPagedView() {
        return pagedView;
    }

    //drop the rename operation
    public final void cancelRename() {
        // Needs folderInfo to be non-null and to still have a tab in the strip.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        renameField.setVisibility(View.GONE);
        if (editingTabView != null) {
            editingTabView.setDisplayedChild(0);
        }
        tabLayout.getTabAt(tabLayout.getTabPositionById(folderInfo.id)).setVisibility(View.VISIBLE);
        pagedView.setDisableTouchInteraction(false);
    }

    //apply the rename operation, a blank name cancels it
    public final void commitRename() {
        // Needs editingTabView, set by onLongClick or the rename option. The name is trimmed, so "
        // Work " is stored as "Work"; blank input takes the cancel path.
        if (renameField != null) {
            String text = renameField.getText().toString().trim();
            //restore things when renaming to a blank string.
            if (text.trim().length() == 0) {
                cancelRename();
            } else {
                AccessibleTabView tabLabel = (AccessibleTabView) editingTabView.findViewById(R.id.tv_name);

                // Listeners see the new title before it is written to the database.
                folderInfo.title = text;
                //notify the folder's listeners of the new title
                for (int i = 0; i < folderInfo.listeners.size(); i++) {
                    FolderInfo.Listener listener = folderInfo.listeners.get(i);
                    listener.onTitleChanged(text);
                }

                //save the state
                LauncherModel.updateItemInDatabase((Context) launcher, (ItemInfo) folderInfo);

                String announcement = String.format(getContext().getString(R.string.folder_renamed), text);
                AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

                if (accessibilityManager.isEnabled()) {
                    // The formatted rename message goes out as the event text for accessibility
                    // services.
                    AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    onInitializeAccessibilityEvent(event);
                    event.getText().add(announcement);
                    accessibilityManager.sendAccessibilityEvent(event);
                }

                // focus out of edittext
                requestFocus();

                Selection.setSelection(renameField.getText(), 0, 0);
                editingTabView.setTag(text);
                if (tabLabel != null) {
                    tabLabel.setText(text);
                    // The field is cleared and the label restored only when the label view exists.
                    renameField.setText("");
                    editingTabView.setDisplayedChild(0);
                }

                // update the tab title in the tab layout
                tabLayout.getTabAt(tabLayout.getTabPositionById(folderInfo.id)).setText(text);

                //show the tab while hiding the edittext
                tabLayout.getTabAt(tabLayout.getTabPositionById(folderInfo.id)).setVisibility(View.VISIBLE);
                renameField.setVisibility(View.GONE);

                //reselect the renamed folder's tab
                showFolderTab(folderInfo.id);

                //restore touch capabilities
                pagedView.setDisableTouchInteraction(false);
            }
        } else {
            //nothing has been renamed
            pagedView.setDisableTouchInteraction(false);

        }

        // Runs on every path, including cancel, so the keyboard does not stay up.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    //whether the rename field is showing
    public final boolean isRenaming() {
        return renameField != null && renameField.getVisibility() == View.VISIBLE;
    }

    //show the keyboard when the rename field gains focus
    public void onFocusChange(View v, boolean hasFocus) {
        // Reacts only to the rename field gaining focus, and clears its hint while editing.
        if (renameField == v && hasFocus) {
            if (renameField != null) {
                renameField.setHint("");
                inputMethodManager.showSoftInput(renameField, 0);
            }
        }
    }

    // Commit the rename operation when the user hits [Done] on the soft keyboard
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            commitRename();
            return true;

        }
        return false;
    }

}
