/*
 * Shows each smart folder as one horizontally scrolling page of app icons and keeps that pager in
 * step with a tab strip, the folder data held by Launcher, and the workspace drag-and-drop system.
 * Pages are built by rebuildFolderViews in the same order as Launcher.smartFolderIds, so a child
 * index, a page number and a folder's position in that list are used interchangeably throughout.
 * syncPageItems fills one page from the folder's contents, which filterAndSortItems and
 * resortAllFolders first filter by the flag bits and sort with the chosen comparator. Scrolling
 * drives per-page transition effects, overscroll rotation and tab or indicator updates, while
 * setOverviewMode animates the pager back to its normal scale and alpha. setup must run before
 * anything that reads the launcher field, because clicks, sorting, drags and page syncing all go
 * through it.
 */
package net.telrero.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import net.telrero.launcher.receiver.LauncherModel;
import net.telrero.launcher.widget.tabstrip.SmartFolderTabLayout;
import net.telrero.tools.AppStoreCategoryActivity;

import unnamed.Attrs;
import unnamed.DragController;
import unnamed.DragTarget;
import unnamed.EffectPreferences;
import unnamed.Defaults;
import unnamed.FolderInfo;
import unnamed.GridConfig;
import unnamed.IconCache;
import unnamed.ItemInfo;
import unnamed.KeyEventHandler;
import unnamed.LauncherApp;
import unnamed.LauncherTransitionable;
import unnamed.AnimUtils;
import unnamed.PropertyAnimator;
import unnamed.ShortcutsContainer;
import unnamed.BaseEvent;
import unnamed.BootUtils;
import unnamed.PrefsHelper;

/**
 * Acts as its own click, key and touch listener for every icon it creates, and as the drag source
 * for icons dragged out of a folder onto the workspace or a delete target.
 */
public class SmartFolderPagedView extends PagedViewWithDraggableItems
        implements View.OnClickListener, View.OnKeyListener, DragTarget, FolderInfo.Listener, LauncherTransitionable {

    /**
     * Largest Y rotation in degrees applied to an edge page while overscrolling; scroll progress
     * scales it, so a progress of 0.5 gives -11 degrees.
     */
    private static float maxRotationAngle = 22.0f;
    private final Workspace.OverviewInterpolator overviewInterpolator;
    private final LayoutInflater inflater;

    /**
     * Allows the SmartFolderPagedView to be hidden by setting its visibility to GONE, rather than
     * INVISIBLE.
     */
    static boolean hideAsGone = false;
    /**
     * Per-page background alphas saved at the start of a mode change and the values they animate
     * towards, indexed by child position.
     */
    float[] savedBackgroundAlphas;
    float[] targetBackgroundAlphas;
    /**
     * Folder id to the views of the first items of its page.
     */
    HashMap<Long, ArrayList<View>> pageItemViews = new HashMap<>();
    /**
     * Cached "more apps" entry per folder id, so each rebuild of a categorised folder reuses the
     * same item and only refreshes its icon.
     */
    HashMap<Long, BaseEvent> moreAppsItems = new HashMap<>();
    /**
     * Two bit flags, combined with the system-app bit in each item's flags, decide which items
     * filterAndSortItems keeps; the default 3 sets both, so nothing is removed for its origin.
     */
    boolean syncEnabled = true;
    IconCache iconCache;
    private int pageContentWidth;
    private float pivotFraction;
    /**
     * Starts at -1 so the first setCurrentFolder call with any real id counts as a change.
     */
    private Long currentFolderId = -1L;
    private int overviewPageOffset;
    private float overviewShrinkScale;
    private float overviewScale;
    private Launcher launcher;
    private float[] savedShortcutAlphas;
    private float[] targetShortcutAlphas;
    /**
     * Cached position of currentFolderId in Launcher.smartFolderIds; -1 means it must be looked up
     * again.
     */
    private int cachedFolderIndex = -1;
    private ArrayList<ComponentName> protectedComponents;
    private ArrayList<String> protectedPackages;
    int widthMeasureSpec;
    int heightMeasureSpec;
    private SmartFolderTabLayout.PageChangeListener pageChangeListener;
    private Rect folderPadding = new Rect();
    private SortMode sortMode = SortMode.LaunchCount;
    // Bit 1: show system apps, bit 2: show downloaded apps.
    private int appFilterFlags = 3;
    /**
     * One of the ViewState constants; read by isOverviewMode and changed only through setState so
     * accessibility follows it.
     */
    private int state = ViewState.NORMAL;
    /**
     * True while an edge page carries overscroll pivot and rotation, so leaving overscroll resets
     * the first and last pages exactly once.
     */
    private boolean pivotApplied;
    /**
     * Set for the length of a mode animation; it blocks icon touches, turns off transition effects
     * and keeps pages counted as visible whatever their alpha.
     */
    boolean animating = false;

    /**
     * Used to inflate the SmartFolderPagedView from XML.
     */
    public SmartFolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overviewInterpolator = new Workspace.OverviewInterpolator();
        inflater = LayoutInflater.from(context);

        // The styled attributes are obtained and recycled straight away, so no XML attribute
        // changes this view's setup.
        final TypedArray a = context.obtainStyledAttributes(attrs, Attrs.Styleables.SmartFolderPagedView, 0,
                0);
        a.recycle();
        iconCache = LauncherApp.getInstance().iconCache;

        transitionEffect = EffectPreferences.getTransitionEffect(context);
        // On API 16 and above, a view left on AUTO is made important for accessibility; setState
        // later toggles this with the view state.
        if (Build.VERSION.SDK_INT >= 16 && getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // Reads the protected-component list once here; filterAndSortItems reads it again before
        // each filtering pass so later changes are picked up.
        loadProtectedComponents(context);
    }

    public static boolean isCustomDragEnabled() {
        return false;
    }

    /**
     * Loads the overview and drag tuning values. With a shrink percentage of 70,
     * overviewShrinkScale is 0.7 and the minimum scale passed on is 0.5.
     */
    @Override
    protected final void applyConfigResources() {
        super.applyConfigResources();

        centerPagesVertically = false;

        Resources r = getContext().getResources();

        roundedDensity = (int) density;
        setDragSlopeThreshold(r.getInteger(R.integer.config_smartFolderDragSlopeThreshold) / 100f);
        overviewShrinkScale = (float) r.getInteger(R.integer.config_workspaceOverviewShrinkPercentage) / 100.0f;
        overviewPageOffset = r.getDimensionPixelSize(R.dimen.overview_mode_page_offset);
        float minScale = overviewShrinkScale - 0.2f;

        setMinScale(minScale);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Uses the device grid's edge margin as left and right padding and keeps whatever top and
        // bottom padding the layout gave.
        final GridConfig config = LauncherApp.getInstance().deviceProfile.gridConfig;
        setPadding(config.edgeMarginPx, getPaddingTop(), config.edgeMarginPx, getPaddingBottom());
    }

    public void setFolderPadding(Rect content) {
        folderPadding.set(content);
    }

    /**
     * Reserves some space for the page indicator.
     */
    public void setWidgetsPageIndicatorPadding(int gap) {
        pageIndicatorPadding = gap;
    }

    /**
     * Looks up the current folder's position lazily and caches it. If the id is not in the list,
     * indexOf returns -1 and the lookup runs again on the next call.
     */
    int getSaveInstanceStateIndex() {
        if (cachedFolderIndex == -1) {
            cachedFolderIndex = Launcher.smartFolderIds.indexOf(currentFolderId);
        }
        return cachedFolderIndex;
    }

    /**
     * The first measure pass after data is marked not ready builds the pages: it fixes the grid
     * size, records the usable width and invalidates page data from the saved folder position.
     * Later passes only measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (!isDataReady()) {
            setDataIsReady();
            setMeasuredDimension(width, height);

            final GridConfig grid = LauncherApp.getInstance().deviceProfile.gridConfig;
            cellCountX = grid.smartFolderColumns;
            cellCountY = grid.smartFolderRows;
            pageContentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            final SmartFolderTabHost tabs = getTabHost();
            final boolean tabHostVisible = tabs.isShown;
            // A folder that cannot be found yields -1, which is clamped to page 0.
            invalidatePageData(Math.max(0, getSaveInstanceStateIndex()), tabHostVisible);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Before data is ready, a layout request sends the next measure through the page-building
     * branch of onMeasure; after that, only the page contents are invalidated.
     */
    public final void relayout() {
        if (!isDataReady()) {
            requestLayout();
        } else {
            invalidateOnDataChange();
        }
    }

    /**
     * onClick event handler for SmartFolderView's child views
     */
    @Override
    public void onClick(final View v) {
        // Ignores clicks while the folders are hidden or the workspace is switching state, so a
        // launch cannot start mid-transition.
        if (!launcher.isSmartFoldersVisible() || launcher.workspace.switchingState) {
            return;
        }
        launcher.onClick(v);
        // Launching changes launch counts, so in launch-count order every folder is sorted again
        // and its page rebuilt to show the new order.
        if (getSortMode() == SortMode.LaunchCount) {
            resortAllFolders();
        }
    }

    /**
     * Returning true consumes the event, so icons get no touches in overview mode or while a mode
     * animation runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Disable all touch events while in animation.
        return isOverviewMode() || animating;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return KeyEventHandler.handleKeyEvent(v, keyCode, event);
    }

    /**
     * When scrolling starts, tells the tab listener the scroll state is 1, turns on child drawing
     * caches for pages 0 to the last child, and resets every page's alpha to 1.
     */
    @Override
    protected final void enableChildDrawingCache() {
        super.enableChildDrawingCache();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(1);
        }

        int left = 0;
        int right = getPageCount();
        if (left > right) {
            final int temp = left;
            left = right;
            right = temp;
        }
        final int childCount = getChildCount();
        left = Math.max(left, 0);
        // Clamps to the last real child so getChildAt never runs past the end when the page count
        // exceeds the child count.
        right = Math.min(right, childCount - 1);
        for (int i = left; i <= right; i++) {
            View layout = this.getChildAt(i);
            if (layout instanceof SmartFolderView) {
                layout = ((SmartFolderView) layout).getContent();
            }
            if (layout instanceof CellLayout) {
                ((CellLayout) layout).setChildrenDrawnWithCacheEnabled(true);
                ((CellLayout) layout).setChildrenDrawingCacheEnabled(true);
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            setPageAlpha(getChildAt(i), 1.0f);
        }
    }

    @Override
    protected final void onDragMotion(MotionEvent ev) {
    }

    /**
     * Only icon views start a shared workspace drag with an outline; in every accepted case the
     * folder pane is closed 150 ms later if it is still open.
     */
    @Override
    protected final boolean beginItemDrag(View v) {
        if (!super.beginItemDrag(v)) {
            return false;
        }

        // Start the drag
        if (v instanceof BubbleTextView) {
            launcher.workspace.dragOutline = launcher.workspace.createDragOutline(v, new Canvas());
            launcher.workspace.beginDragShared(v, this);
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (launcher.smartFolderHost.isOpen) {
                    launcher.closeSmartFolders();
                }
            }
        }, 150);

        return true;
    }

    /**
     * Finishes the workspace drag and leaves spring-loaded mode unless the drop succeeded onto the
     * workspace, a delete target or a smart folder pager with result false; in that case it only
     * unlocks orientation.
     */
    private void endDrag(View target, boolean result, boolean success) {
        if (result || !success || (target != launcher.workspace && !(target instanceof DeleteDropTarget)
                && !(target instanceof SmartFolderPagedView))) {
            launcher.workspace.finishDrag(true, new Runnable() {
                @Override
                public void run() {
                    launcher.exitSpringLoadedDragMode();
                    launcher.unlockScreenOrientation(false);
                }
            });
        } else {
            launcher.unlockScreenOrientation(false);
        }
    }

    @Override
    public View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public final void onLauncherStateChange(Launcher launcher, boolean toWorkspace, boolean animated) {
    }

    @Override
    public final void onScrollProgress(float v) {
        // Do nothing
    }

    @Override
    public final void onLauncherStateChangeEnd(Launcher launcher, boolean toWorkspace, boolean animated) {
    }

    /**
     * Handles the end of a drag that started here. A successful drop needs no cleanup. For an
     * external drop the item leaves the current folder, its view is removed, and an emptied folder
     * is deleted along with its workspace icon.
     */
    @Override
    public final void onDropCompleted(View target, DragController.DragObject info, boolean success,
            boolean external) {
        if (success) {
            return;
        }

        // The external flag is passed as the success argument, so a non-external drop ends through
        // endDrag's full finish path.
        endDrag(target, false, external);

        if (external) {
            final BaseEvent item = (BaseEvent) info.dragInfo;
            final boolean toTrash = target instanceof DeleteDropTarget;
            final int currentFolderIndex = Launcher.smartFolderIds.indexOf(currentFolderId);
            final FolderInfo currentFolder = Launcher.smartFolders.get(currentFolderId);
            // A drop on the delete target does not remove the item from the folder here, so items
            // is the current size and cannot trigger folder deletion unless the folder was already
            // empty.
            int items = toTrash ? currentFolder.contents.size() : currentFolder.removeItem(item);

            SmartFolderView sf = (SmartFolderView) getChildAt(currentFolderIndex);
            CellLayout layout = sf.getContent();
            View child = null;
            // Finds the cell whose tag is this exact item object, scanning row by row; if none
            // matches, child stays null.
            search:
            for (int y = 0; y < layout.getCountY(); y++) {
                for (int x = 0; x < layout.getCountX(); x++) {
                    View cell = layout.getChildAt(x, y);
                    if (cell != null && cell.getTag() == item) {
                        child = cell;
                        break search;
                    }
                }
            }
            sf.removeView(child);
            sf.invalidate();
            // When the last item is gone, the page index is reset, the folder is removed from the
            // launcher and database, and its icon is removed from the cell layout that hosted it.
            if (items == 0) {
                currentPage = -1;
                launcher.removeFolder(currentFolder);
                LauncherModel.deleteFolderFromDatabase(launcher, currentFolder);
                CellLayout hostingFolder = launcher.getCellLayout(currentFolder.container, currentFolder.screen);
                if (hostingFolder != null) {
                    hostingFolder.removeView(hostingFolder.getChildAt(currentFolder.cellX, currentFolder.cellY));
                }
            }
            // Page data is rebuilt on a later frame, after this drop callback has returned.
            post(new Runnable() {
                @Override
                public void run() {
                    invalidatePageData(currentFolderIndex, true);
                }
            });
        } else {
            boolean removeSuccess = false;
            // For a workspace target, the flag below ends up true when the current screen has no
            // free cell for the item's span, and the out-of-space message is then shown.
            if (target instanceof Workspace) {
                Workspace w = (Workspace) target;

                // Get the current screen.
                int currentScreen = launcher.getCurrentWorkspaceScreen();
                CellLayout cl = (CellLayout) w.getChildAt(currentScreen);
                ItemInfo dragInfo = (ItemInfo) info.dragInfo;
                if (cl != null) {
                    CellLayout.calculateSpans(dragInfo);
                    // The screen has no free cell for the item's span
                    removeSuccess = !cl.findCellForSpan(null, dragInfo.spanX, dragInfo.spanY);
                }
            }
            if (removeSuccess) {
                launcher.showOutOfSpaceMessage(false);
            }

            // Lets the drag view be cleaned up immediately instead of after the drop animation.
            info.deferDragViewCleanupPostAnimation = false;
        }
    }

    @Override
    public final void onDragStop() {
        endDrag(null, true, true);
    }

    @Override
    public final boolean allowsDrop() {
        return true;
    }

    @Override
    public final boolean isReorderingDisabled() {
        return false;
    }

    @Override
    public final void onDragBegin() {
        //Do nothing
    }

    /**
     * Ratio of folder icon size to workspace icon size; with 48 px and 60 px it returns 0.8.
     */
    @Override
    public float getIntrinsicIconScaleFactor() {
        final GridConfig gridConfig = LauncherApp.getInstance().deviceProfile.gridConfig;
        return (float) gridConfig.smartFolderIconSizePx / gridConfig.iconSizePx;
    }

    /**
     * Switching folders updates the cached index, current page and id together, then requests
     * layout. Page data is invalidated for the new position only when animated is true.
     */
    public final void setCurrentFolder(Long folderId, boolean animated) {
        if (!currentFolderId.equals(folderId)) {
            int idx = Launcher.smartFolderIds.indexOf(folderId);
            if (animated)
                invalidatePageData(idx, false);
            cachedFolderIndex = idx;
            currentPage = idx;
            currentFolderId = folderId;
            requestLayout();
        }
    }

    @Override
    public final void onTitleChanged(CharSequence title) {
    }

    @Override
    public final void onAnimationsFinished() {
        // Do nothing
    }

    public Long getCurrentFolderId() {
        return currentFolderId;
    }

    /**
     * After the base snap, the tab strip is synced to the lastPage argument.
     */
    @Override
    protected final void snapToPage(int lastPage, int newPage, int delta) {
        super.snapToPage(lastPage, newPage, delta);
        syncTabToPage(lastPage);
    }

    /**
     * Moves the tab strip to the folder at the given page unless that folder is already current;
     * negative pages are ignored.
     */
    private void syncTabToPage(int page) {
        if (page >= 0) {
            final SmartFolderTabHost tabs = getTabHost();
            final Long folderId = Launcher.smartFolderIds.get(page);
            if (tabs != null && !folderId.equals(currentFolderId)) {
                tabs.setCurrentTabFromContent(folderId);
            }
        }
    }

    /**
     * Returns the padding set by setFolderPadding().
     */
    public Rect getPadding() {
        return folderPadding;
    }

    /**
     * For a CellLayout only the icon container's alpha changes, leaving its background alpha to
     * the overview code.
     */
    @Override
    public final void setPageAlpha(final View v, final float alpha) {
        if (v instanceof CellLayout) {
            ((CellLayout) v).getShortcutsAndWidgets().setAlpha(alpha);
        } else {
            v.setAlpha(alpha);
        }
    }

    /**
     * Each page's grid routes intercepted touches here, is clickable and is hidden from
     * accessibility on API 16 and above. The unwrapped grid, not the SmartFolderView, is what the
     * base class receives.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof SmartFolderView) {
            child = ((SmartFolderView) child).getContent();
        }
        if (child instanceof CellLayout) {
            CellLayout layout = (CellLayout) child;

            layout.setOnInterceptTouchListener(this);
            layout.setClickable(true);

            if (Build.VERSION.SDK_INT >= 16) {
                layout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
        super.onChildViewAdded(parent, child);
    }

    /**
     * Unwraps a SmartFolderView to its grid. During an animation any page that passes the base
     * check counts as visible, even at zero alpha.
     */
    @Override
    protected final boolean isPageVisible(View v) {
        CellLayout layout = (CellLayout) ((v instanceof SmartFolderView) ? ((SmartFolderView) v).getContent() : v);
        return super.isPageVisible(layout)
                && (animating || layout.getShortcutsAndWidgets().getAlpha() > 0 || layout.getBackgroundAlpha() > 0);
    }

    /**
     * Rebuilds the icons of one page from its folder's current contents. Items are laid out in
     * list order, the first four views are remembered per folder, and a non-draggable "more apps"
     * entry follows the last item for categorised folders.
     */
    @Override
    public final void syncPageItems(final int page) {
        final boolean isRtl = isRtl();
        Long folderId = Launcher.smartFolderIds.get(page);
        final FolderInfo folderInfo = Launcher.smartFolders.get(folderId);
        if (folderInfo == null)
            return;
        final ArrayList<BaseEvent> items = folderInfo.contents;
        final int count = items.size();

        new StringBuilder("syncPageItems: ").append(page).append(" id: ").append(folderId).append(" items: ")
                .append(folderInfo.contents.size());

        final SmartFolderView sf = (SmartFolderView) getChildAt(page);
        if (sf != null) {
            // The id is compared with != on the boxed Long, so the page is skipped unless it holds
            // the same folder id reference.
            if (sf.getFolderId() != folderId) {
                return;
            }
            // Scrolls the page back to its top before its items are replaced.
            sf.pageScroll(View.FOCUS_UP);
            final CellLayout content = sf.getContent();

            sf.removeAllItems();
            final ArrayList<Object> items2 = new ArrayList<>();
            final ArrayList<Bitmap> images = new ArrayList<>();
            final boolean hideTitle = PrefsHelper.getBoolean(launcher, "ui_folder_hide_icon_labels",
                    R.bool.preferences_interface_folder_hide_icon_labels_default);
            ArrayList<View> topViews = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                BaseEvent info = items.get(i);
                BubbleTextView favorite = createFolderItemView(content, info, hideTitle, i, isRtl, true, items2,
                        images);
                // Keeps the views for items 0 to 3 under the folder id, replacing any earlier
                // list.
                if (i < 4) {
                    topViews.add(favorite);
                }
            }

            if (pageItemViews.containsKey(folderId)) {
                pageItemViews.remove(folderId);
            }
            pageItemViews.put(folderId, topViews);

            // Only folders with a category other than the default one get a "more apps" entry,
            // which opens the store category screen for that category.
            if (!TextUtils.isEmpty(folderInfo.categoryId) && !folderInfo.categoryId.equals(Defaults.DEFAULT_CATEGORY_ID)) {
                BaseEvent moreApps;
                if (moreAppsItems.containsKey(folderInfo.id)) {
                    moreApps = moreAppsItems.get(folderInfo.id);
                    applyPlusIcon(moreApps);
                } else {
                    Intent intent = new Intent(getContext(), AppStoreCategoryActivity.class);
                    intent.putExtra("arg_cate_id",
                            folderInfo.categoryId);

                    moreApps = new BaseEvent();
                    // Item type 10 marks the entry; its icon is rebuilt from the current icon pack
                    // on every sync.
                    moreApps.itemType = 10;
                    applyPlusIcon(moreApps);
                    moreApps.intent = intent;
                    moreApps.title = launcher.getResources().getString(R.string.more_apps);
                    moreAppsItems.put(folderInfo.id, moreApps);
                }
                // Placed at index count, so with 7 items and 4 columns it lands at column 3, row
                // 1.
                createFolderItemView(content, moreApps, hideTitle, count, isRtl, false, items2, images);
            }
        }
        updateChildVisibility();
    }

    /**
     * Syncs dirty pages only while content refresh is on and pageNo is within the child count.
     * With includeNeighbours true only pageNo is synced; with false every dirty page is synced.
     * Each synced page is marked clean.
     */
    @Override
    protected final void refreshDirtyPages(final int pageNo, final boolean includeNeighbours) {

        if (contentRefreshable) {
            final int count = getChildCount();
            new StringBuilder("count: ").append(count).append("/").append(pageNo);
            if (pageNo < count) {
                for (int i = 0; i < count; i++) {
                    if ((i == pageNo || !includeNeighbours) && dirtyPageContent.get(i)) {
                        syncPageItems(i);
                        dirtyPageContent.set(i, false);
                    }
                }
            }
        }
    }

    /**
     * Uses the icon pack's plus icon when it defines one (a resource id above 0), otherwise the
     * launcher's own plus drawable, and turns it into the item's bitmap.
     */
    private void applyPlusIcon(BaseEvent info) {
        final IconCache iconCache = LauncherApp.getInstance().iconCache;
        int plusResId = iconCache.iconPack.plusIconResId;

        Drawable d = plusResId > 0
                ? iconCache.iconPack.resources.getDrawable(plusResId)
                : launcher.getResources().getDrawable(R.drawable.ic_plus_item);
        final ComponentName app = new ComponentName("net.telrero.launcher", "");
        info.iconBitmap = BootUtils.createIconBitmap(d, launcher, app);
    }

    /**
     * Creates one SmartFolderView per id, in list order, which keeps child index and folder
     * position equal for the rest of this class.
     */
    @Override
    public final void rebuildFolderViews() {
        // Page updates are suspended while the folder views are rebuilt.
        pageUpdatesEnabled = false;
        removeAllViews();
        final Context context = getContext();
        for (int i = 0, folders = Launcher.smartFolderIds.size(); i < folders; i++) {
            final SmartFolderView sf = SmartFolderView.inflateFolder(context);
            sf.setFolderId(Launcher.smartFolderIds.get(i));
            addView(sf);
            sf.getContent().setOnTouchListener(launcher);
        }
        pageUpdatesEnabled = true;
    }

    /**
     * Applies the transition effect to each page while scrolling normally, resets page transforms
     * once when the effect stops, rotates the edge page while overscrolling, and reports offsets
     * to the tab listener.
     */
    @Override
    protected final void updatePageTransforms(int scrollPos) {
        boolean isRtl = isRtl();

        // Transition effects are only applied outside overview mode and its animation.
        transitionEffectEnabled = !isOverviewMode() && !animating;

        // Whether the scroll position is past the first or the last page.
        final boolean outsideScroll = (unboundedScrollX < 0 || unboundedScrollX > maxScrollX);
        boolean enableFade = transitionEffect != null && transitionEffectEnabled;
        // Also runs when the effect was applied on the previous frame, so pages are restored to
        // neutral transforms after it turns off.
        if (enableFade || effectApplied) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v != null) {
                    float currentScroll = getScrollProgress(scrollPos, v, i);
                    if (pageChangeListener != null) {
                        pageChangeListener.setIndicatorOffset(i, currentScroll);
                    }
                    if (transitionEffect != null && transitionEffectEnabled && !outsideScroll) {
                        transitionEffect.applyTransition(v, i, currentScroll, density, isRtl);
                    } else if (effectApplied) {
                        v.setPivotX(v.getMeasuredWidth() * 0.5f);
                        v.setPivotY(v.getMeasuredHeight() * 0.5f);
                        v.setRotation(0f);
                        v.setRotationX(0f);
                        v.setRotationY(0f);
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        v.setTranslationX(0f);
                        v.setTranslationY(0f);
                        v.setVisibility(VISIBLE);
                        setPageAlpha(v, 1f);
                    }
                }
            }
        }
        // Records whether this frame applied the effect, which decides whether the next frame must
        // undo it.
        effectApplied = enableFade && !outsideScroll;
        updateChildVisibility();

        if (outsideScroll) {
            // Overscrolling, show one of the edge (first/last) pages and transform
            // it. We achieve rotationY by hand since we need to set the pivot point.
            boolean prev = unboundedScrollX < 0;
            int x = 0;
            // Chooses the page being overscrolled: left to right, scrolling before the start uses
            // page 0 and past the end uses the last page; right to left, the choice is mirrored.
            if ((isRtl || !prev) && (!isRtl || prev)) {
                x = getChildCount() - 1;
            }

            // The pivot depends on which end is overscrolled.
            final float pivot = prev ? 0.65f : 0.35f;

            // Apply rotations to the overscrolling pane.
            final View v = getChildAt(x);
            // The camera distance and pivot are set only when they change, not on every frame.
            if (!pivotApplied || Float.compare(pivotFraction, pivot) != 0) {
                pivotApplied = true;
                pivotFraction = pivot;

                v.setCameraDistance(cameraDistance * roundedDensity);
                v.setPivotX(pivot * v.getMeasuredWidth());
            }

            v.setRotationY(-maxRotationAngle * getScrollProgress(scrollPos, v, x));
        } else {
            // On leaving overscroll, both the first and last pages lose their rotation and get a
            // centred pivot, since either may have been rotated.
            if (pivotApplied && getChildCount() > 0) {
                pivotApplied = false;
                View v = getChildAt(0);
                if (v instanceof SmartFolderView) {
                    ((SmartFolderView) v).getContent().resetOverscrollTransforms();
                }
                v.setRotationY(0f);
                v.setPivotX(v.getMeasuredWidth() * 0.5f);
                v = getChildAt(getChildCount() - 1);
                if (v instanceof SmartFolderView) {
                    ((SmartFolderView) v).getContent().resetOverscrollTransforms();
                }
                v.setRotationY(0f);
                v.setPivotX(v.getMeasuredWidth() * 0.5f);
            }

            View v = getChildAt(currentPage);
            if (pageChangeListener != null) {
                final float offset = getScrollProgress(scrollPos, v, currentPage);
                pageChangeListener.onPageScrolled(currentPage, offset, getViewportWidth());
            }
        }
    }

    /**
     * Puts a hardware layer on pages in or next to the visible range and drops it elsewhere. When
     * only one page is visible, the following page (or the preceding one at the end) is also
     * treated as visible regardless of its alpha.
     */
    private void updateChildVisibility() {
        int count = getChildCount();
        getVisiblePages(tempVisiblePagesRange);

        int firstViewIndex = tempVisiblePagesRange[0];
        int firstVisibleIndex = firstViewIndex;
        int lastViewIndex = tempVisiblePagesRange[1];
        int lastVisibleIndex = lastViewIndex;

        // Update the visibility flags.
        int firstNoAlphaIndex = -1;
        // For a visible range of [2, 2] with 5 pages, page 3 becomes firstNoAlphaIndex and the
        // range grows to [2, 3].
        if (firstViewIndex == lastViewIndex) {
            if (lastViewIndex < count - 1) {
                firstNoAlphaIndex = lastViewIndex + 1;
                lastVisibleIndex++;
            } else if (firstViewIndex > 0) {
                firstNoAlphaIndex = firstViewIndex - 1;
                firstVisibleIndex--;
            }
        } else {
            firstNoAlphaIndex = firstViewIndex + 1;
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SmartFolderView) {
                child = ((SmartFolderView) child).getContent();
            }
            boolean visible = ((i >= firstVisibleIndex && i <= lastVisibleIndex) &&
                    (i == firstNoAlphaIndex || isPageVisible(child)));

            // Grids stay VISIBLE and only toggle their own hardware layer; other children have
            // their layer type switched directly.
            if (child instanceof CellLayout) {
                child.setVisibility(VISIBLE);
                ((CellLayout) child).enableHardwareLayer(visible);
            } else {
                if (visible) {
                    if (child.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                        child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                } else {
                    child.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
    }

    @Override
    protected final void onScrollUpdate(float scrollProgress) {
        dampedOverScroll(scrollProgress);
    }

    public final boolean isOverviewMode() {
        return (state == ViewState.OVERVIEW);
    }

    /**
     * Returns to the normal state, with or without animation.
     */
    public final void setOverviewMode(boolean animated) {
        AnimatorSet animator;
        final int newState = ViewState.NORMAL;
        launcher.closeFolder();
        if (state == newState) {
            animator = null;
        } else {
            final int childCount = getChildCount();
            // The four alpha arrays are allocated together on first use and sized by the child
            // count at that time.
            if (savedBackgroundAlphas == null) {
                savedBackgroundAlphas = new float[childCount];
                savedShortcutAlphas = new float[childCount];
                targetBackgroundAlphas = new float[childCount];
                targetShortcutAlphas = new float[childCount];
            }

            animator = animated ? AnimUtils.createAnimatorSet() : null;

            boolean hadOverviewMode = (state == ViewState.OVERVIEW);
            setState(newState);

            final boolean toNormal = newState == ViewState.NORMAL;
            final boolean hasOverviewMode = newState == ViewState.OVERVIEW;
            final float finalBackgroundAlpha = hasOverviewMode ? 1f : 0f;
            final float finalHotseatAndPageIndicatorAlpha = hasOverviewMode ? 0f : 1f;
            final float finalOverviewPanelAlpha = hasOverviewMode ? 1f : 0f;
            final float finalScaleFactor = hasOverviewMode ? getOverviewModeTranslationY() : 0;
            final boolean shouldFadeOverviewPanel = hadOverviewMode && toNormal;

            overviewScale = 1.0f;
            if (newState != ViewState.NORMAL && hasOverviewMode) {
                overviewScale = overviewShrinkScale;
            }
            final int duration = getResources().getInteger(R.integer.config_overviewTransitionTime);

            // Records each page's starting alphas. Without animation, the final alphas are applied
            // immediately in this loop.
            for (int i = 0; i < getChildCount(); i++) {
                CellLayout cl = (CellLayout) getChildAt(i);

                if (hasOverviewMode) {
                    cl.setVisibility(VISIBLE);
                    cl.setTranslationX(0f);
                    cl.setTranslationY(0f);
                    cl.setPivotX(cl.getMeasuredWidth() * 0.5f);
                    cl.setPivotY(cl.getMeasuredHeight() * 0.5f);
                    cl.setRotation(0f);
                    cl.setRotationY(0f);
                    cl.setRotationX(0f);
                    cl.setScaleX(1f);
                    cl.setScaleY(1f);
                    cl.setShortcutAndWidgetAlpha(1.0f);
                }

                savedShortcutAlphas[i] = cl.getShortcutsAndWidgets().getAlpha();
                targetShortcutAlphas[i] = 1.0f;

                if (animator != null) {
                    savedBackgroundAlphas[i] = cl.getBackgroundAlpha();
                    targetBackgroundAlphas[i] = finalBackgroundAlpha;
                } else {
                    cl.setBackgroundAlpha(finalBackgroundAlpha);
                    cl.setShortcutAndWidgetAlpha(1f);
                }
            }

            final View overviewPanel = launcher.overviewPanel;
            if (animator != null) {
                animator.setDuration(duration);

                PropertyAnimator a = new PropertyAnimator(this);
                a.scaleX(overviewScale).scaleY(overviewScale).translationY(finalScaleFactor)
                        .setInterpolator(overviewInterpolator);
                animator.play(a);

                // Runs from 0 to 1 only to invalidate on each frame while the scale animation
                // plays.
                ValueAnimator animX = ValueAnimator.ofFloat(0.0f, 1.0f);
                animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        invalidate();
                    }
                });
                animator.play(animX);

                Animator fadeHotseatAndPageIndicator = null;
                if (getPageIndicator() != null) {
                    fadeHotseatAndPageIndicator = ObjectAnimator.ofFloat(getPageIndicator(), "alpha",
                            finalHotseatAndPageIndicatorAlpha);
                }
                Animator fadeOverviewPanel = ObjectAnimator.ofFloat(overviewPanel, "alpha", finalOverviewPanelAlpha);

                // The listener keeps the panel visible while it fades and hides it once its alpha
                // is near zero.
                fadeOverviewPanel.addListener(new VisibilityListener(overviewPanel));

                if (shouldFadeOverviewPanel) {
                    fadeOverviewPanel.setInterpolator(new DecelerateInterpolator(2f));
                }

                if (getPageIndicator() != null) {
                    fadeHotseatAndPageIndicator.addListener(new VisibilityListener(getPageIndicator()));
                }

                animator.play(fadeOverviewPanel);
                animator.play(fadeHotseatAndPageIndicator);

                for (int i = 0; i < getChildCount(); i++) {
                    final int index = i;
                    final CellLayout cl = (CellLayout) getChildAt(i);

                    float shortcutAlphaStart = savedShortcutAlphas[i];
                    float shortcutAlphaEnd = targetShortcutAlphas[i];
                    // Pages that start and end with invisible icons skip animation and jump to
                    // their target alphas.
                    if (shortcutAlphaStart == 0 && shortcutAlphaEnd == 0) {
                        cl.setBackgroundAlpha(targetBackgroundAlphas[i]);
                        cl.getShortcutsAndWidgets().setAlpha(targetShortcutAlphas[i]);
                    } else {
                        PropertyAnimator b = new PropertyAnimator(cl.getShortcutsAndWidgets());
                        b.alpha(targetShortcutAlphas[i]).setDuration(duration).
                                setInterpolator(overviewInterpolator);
                        animator.play(b);

                        // A background animation is added only when the saved or the target
                        // background alpha is not zero.
                        final boolean bgAlphaChanged = savedBackgroundAlphas[i] != 0
                                || targetBackgroundAlphas[i] != 0;
                        if (bgAlphaChanged) {
                            ValueAnimator bgAnim = AnimUtils.ofFloat(new float[]{0f, 1f});
                            final CellLayout layout = cl;
                            bgAnim.setInterpolator(overviewInterpolator);
                            bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    final float bgFraction = ((Float) animation.getAnimatedValue()).floatValue();
                                    // Linear blend of the saved and target alpha; at fraction 0.25
                                    // with 0.8 and 0 it sets 0.6.
                                    layout.setBackgroundAlpha((1 - bgFraction) * savedBackgroundAlphas[index] +
                                            bgFraction * targetBackgroundAlphas[index]);
                                }
                            });
                            animator.play(bgAnim);
                        }
                    }
                }

                animator.setStartDelay(0);
            } else {
                overviewPanel.setAlpha(finalOverviewPanelAlpha);
                VisibilityListener.updateVisibility(overviewPanel);
                if (getPageIndicator() != null) {
                    getPageIndicator().setAlpha(finalHotseatAndPageIndicatorAlpha);
                    VisibilityListener.updateVisibility(getPageIndicator());
                }
                setScaleX(overviewScale);
                setScaleY(overviewScale);
                setTranslationY(finalScaleFactor);
            }
        }
        // With animation, animating is set before start and cleared when it ends, which disables
        // transition effects and icon touches for its duration.
        if (animator != null) {
            animating = true;
            invalidate();
            updateChildVisibility();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });
            animator.start();
        }
    }

    /**
     * Integer constants for the pager's two display states.
     */
    static final class ViewState {
        // Normal viewing mode
        public final static int NORMAL = 1;
        // Pages are shown shrunk
        public final static int OVERVIEW = 2;

        private static final int[] STATES = new int[]{NORMAL, OVERVIEW};

        protected ViewState() {
        }
    }

    /**
     * Follows an animated view's alpha and switches it between visible and hidden: VISIBLE at the
     * start, then updated on each frame or at the end.
     */
    final static class VisibilityListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        View target;

        public VisibilityListener(View v) {
            target = v;
        }

        /**
         * Below 0.01 alpha the view is hidden as GONE or INVISIBLE depending on hideAsGone; above
         * 0.01 it is shown. Visibility is only set when it would change.
         */
        public static void updateVisibility(View view) {
            int invisibleState = hideAsGone ? GONE : INVISIBLE;
            if (view.getAlpha() < 0.01f && view.getVisibility() != invisibleState) {
                view.setVisibility(invisibleState);
            } else if (view.getAlpha() > 0.01f && view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            }
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            updateVisibility(target);
        }

        @Override
        public final void onAnimationCancel(Animator animation) {
        }

        @Override
        public final void onAnimationRepeat(Animator animation) {
        }

        @Override
        public final void onAnimationStart(Animator animation) {
            target.setVisibility(VISIBLE);
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            updateVisibility(target);
        }
    }

    /**
     * Vertical offset for a shrunk page. With a viewport of 1000, child height 800 and shrink 0.7,
     * the padding is (1000 - 560) / 2 = 220, so the result is the page offset minus 220 plus the
     * top inset.
     */
    int getOverviewModeTranslationY() {
        int childHeight = getNormalChildHeight();
        int cellLayoutVPadding = (getViewportHeight() - (int) (childHeight * overviewShrinkScale)) / 2;

        return overviewPageOffset - cellLayoutVPadding + insets.top;
    }

    /**
     * On API 16 and above, the normal state exposes this view to accessibility and any other state
     * hides it and its children.
     */
    private void setState(int state) {
        this.state = state;
        if (Build.VERSION.SDK_INT >= 16) {
            setImportantForAccessibility((this.state == ViewState.NORMAL) ? IMPORTANT_FOR_ACCESSIBILITY_YES
                    : IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * This method is used to obtain the content width of the pages in this pager.
     */
    public int getPageContentWidth() {
        return pageContentWidth;
    }

    /**
     * Item order used by getComparatorForSortMode; each code matches the value stored in the
     * sort-mode preference.
     */
    public enum SortMode {
        Title(0),
        LaunchCount(1),
        InstallTime(2);

        final int sortCode;

        SortMode(int code) {
            sortCode = code;
        }

        /**
         * Codes 1 and 2 map to their modes and any other code falls back to Title, so 5 gives
         * Title.
         */
        public static SortMode fromCode(int code) {
            switch (code) {
                case 1:
                    return LaunchCount;
                case 2:
                    return InstallTime;
                default:
                    return Title;
            }
        }
    }

    /**
     * Clears the cached folder index, then reports scroll state 0 and the settled page to the tab
     * listener.
     */
    @Override
    protected final void onPageScrollReset() {
        super.onPageScrollReset();

        cachedFolderIndex = -1;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(0);
            pageChangeListener.onPageSelected(currentPage);
        }
    }

    /**
     * Launch-count order reads launcher.launchCounts, so it needs setup to have run first.
     */
    public Comparator<BaseEvent> getComparatorForSortMode() {
        Comparator<BaseEvent> cmp;
        switch (sortMode) {
            case Title:
                cmp = LauncherModel.getTitleComparator();
                break;
            case LaunchCount:
                cmp = LauncherModel.getLaunchCountComparator(launcher.launchCounts);
                break;
            case InstallTime:
                cmp = LauncherModel.getInstallTimeComparator();
                break;
            default:
                cmp = LauncherModel.getTitleComparator();
        }
        return cmp;
    }

    /**
     * Sorts every existing folder and rebuilds each page at the same position. Any exception is
     * printed and the remaining folders are left as they were.
     */
    private void resortAllFolders() {
        try {
            final int count = Launcher.smartFolderIds.size();
            for (int j = 0; j < count; j++) {
                final Long folderId = Launcher.smartFolderIds.get(j);
                final FolderInfo folderInfo = Launcher.smartFolders.get(folderId);
                if (folderInfo != null) {
                    Collections.sort(folderInfo.contents, getComparatorForSortMode());
                    syncPageItems(j);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SortMode getSortMode() {
        return sortMode;
    }

    /**
     * Setting the current mode again does nothing; a new mode sorts and rebuilds all folders at
     * once.
     */
    public void setSortMode(SortMode sort) {
        if (sortMode != sort) {
            sortMode = sort;
            resortAllFolders();
        }
    }

    /**
     * The launcher must be assigned first, since sorting and page syncing read it. -1 means no
     * stored sort mode, which leaves launch-count order in place.
     */
    public void setup(final Launcher launcher) {
        this.launcher = launcher;
        final int sort = PrefsHelper.getInt(launcher, "ui_folder_sort_mode", -1);
        if (sort != -1) {
            setSortMode(SortMode.fromCode(sort));
        }
    }

    public boolean getShowSystemApps() {
        return (appFilterFlags & 1) != 0;
    }

    /**
     * Changing either flag filters and sorts the folder contents again, then relays out the pages.
     */
    public void setShowSystemApps(boolean bool) {
        if (bool) {
            appFilterFlags |= 1;
        } else {
            appFilterFlags &= ~1;
        }
        applyFilters();
    }

    public boolean getShowDownloadedApps() {
        return (appFilterFlags & 2) != 0;
    }

    public void setShowDownloadedApps(boolean bool) {
        if (bool) {
            appFilterFlags |= 2;
        } else {
            appFilterFlags &= ~2;
        }
        applyFilters();
    }

    ArrayList<ShortcutsContainer> getAllShortcutAndWidgetContainers() {
        final int childCount = getChildCount();
        ArrayList<ShortcutsContainer> array = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            final SmartFolderView folder = (SmartFolderView) getChildAt(i);
            array.add(folder.getContent().getShortcutsAndWidgets());
        }
        return array;
    }

    /**
     * Splits the secure setting on "|" and keeps every entry that parses as a component name. Each
     * component's package goes into a parallel list, and a missing setting is treated as empty
     * text.
     */
    private void loadProtectedComponents(Context context) {
        String csv = Settings.Secure.getString(context.getContentResolver(), "protected_components");
        if (csv == null) {
            csv = "";
        }
        String[] packages = csv.split("\\|");
        protectedComponents = new ArrayList<>(packages.length);
        protectedPackages = new ArrayList<>(packages.length);
        for (String item : packages) {
            ComponentName cn = ComponentName.unflattenFromString(item);
            if (cn != null) {
                protectedComponents.add(cn);
                protectedPackages.add(cn.getPackageName());
            }
        }
    }

    /**
     * Removes items from each folder's contents in place through the iterator, then sorts what is
     * left. Protected components are removed whatever the flags say.
     */
    public final void filterAndSortItems() {
        loadProtectedComponents(launcher);

        for (Long folderId : Launcher.smartFolderIds) {
            final FolderInfo folderInfo = Launcher.smartFolders.get(folderId);
            if (folderInfo != null) {
                ArrayList<BaseEvent> folderItems = folderInfo.contents;
                Iterator<BaseEvent> itemIterator = folderItems.iterator();

                while (itemIterator.hasNext()) {
                    BaseEvent item = itemIterator.next();
                    // An item whose flag bit 1 is clear counts as a system app here.
                    boolean isSystemApp = (item.flags & 1) == 0;

                    //protected components should always be hidden
                    if (!protectedComponents.contains(item.intent.getComponent())) {
                        // system apps
                        if (isSystemApp && !getShowSystemApps()) {
                            itemIterator.remove();
                            // downloaded apps
                        } else if (!isSystemApp && !getShowDownloadedApps()) {
                            itemIterator.remove();
                        }
                    } else {
                        itemIterator.remove();
                    }
                }

                Collections.sort(folderItems, getComparatorForSortMode());
            }
        }
    }

    private void applyFilters() {
        filterAndSortItems();
        relayout();
    }

    /**
     * Clears the cached index and scrolls back to the first page unless already there.
     */
    public final void refreshScrollPosition() {
        cachedFolderIndex = -1;
        if (currentPage != 0) {
            resetToFirstPage();
        }
    }

    private SmartFolderTabHost getTabHost() {
        return (SmartFolderTabHost) (launcher.findViewById(R.id.smart_folder_pane));
    }

    /**
     * Together with getHighestVisiblePage this keeps a window of up to five pages around the
     * current one. With 10 pages, page 0 gives 0 to 4 and page 9 gives 5 to 9.
     */
    @Override
    protected final int getLowestVisiblePage(int currentPage) {
        int pageCount = getChildCount();
        int lowest = currentPage - 2;
        int upperBound = pageCount - Math.min(pageCount, 5);

        return Math.max(Math.min(lowest, upperBound), 0);
    }

    /**
     * Extends the window to at least five pages at the start; with 3 pages the result is capped at
     * page 2.
     */
    @Override
    protected final int getHighestVisiblePage(int currentPage) {
        int pageCount = getChildCount();
        int highest = currentPage + 2;
        int lowerBound = Math.min(pageCount, 5) - 1;

        return Math.min(Math.max(highest, lowerBound), pageCount - 1);
    }

    public void setOnPageChangeListener(SmartFolderTabLayout.PageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Inflates one icon, wires this view as its listener and places it by index. With 4 columns, i
     * = 5 goes to column 1, row 1, or column 2 in right-to-left layouts. It also appends the item
     * and its bitmap to the two lists passed in.
     */
    private BubbleTextView createFolderItemView(CellLayout content, BaseEvent info, boolean hideTitle
            , int i, boolean isRtl, boolean allowDrag, ArrayList<Object> items2, ArrayList<Bitmap> images) {

        BubbleTextView favorite = (BubbleTextView) inflater.inflate(R.layout.application,
                content, false);

        favorite.applyFromItem(info, iconCache);
        favorite.setTextVisibility(!hideTitle);
        favorite.setOnClickListener(this);
        // Only draggable entries get a long-click listener, so the "more apps" entry cannot start
        // a drag.
        if (allowDrag) {
            favorite.setOnLongClickListener(this);
        }
        favorite.setOnTouchListener(this);
        favorite.setOnKeyListener(this);

        final int col = i % cellCountX;
        final int row = i / cellCountX;
        final int itemPos = isRtl ? cellCountX - col - 1 : col;
        content.addViewToCellLayout(favorite, -1, i, new CellLayout.LayoutParams(itemPos, row, 1, 1), false);

        items2.add(info);
        images.add(info.iconBitmap);

        return favorite;
    }

    /**
     * Writes the item to the database under the folder with screen 0 and its own cell, then
     * rebuilds the page at that folder's position.
     */
    @Override
    public final void addItemToFolder(Long folderId, BaseEvent item) {
        LauncherModel.addOrMoveItemInDatabase(launcher, item, folderId, 0L, item.cellX, item.cellY);
        int folderPosition = Launcher.smartFolderIds.indexOf(folderId);
        syncPageItems(folderPosition);
    }

    /**
     * Keeps the tab strip on the folder of the new current page.
     */
    @Override
    protected final void onCurrentPageChanged() {
        super.onCurrentPageChanged();
        syncTabToPage(getCurrentPage());
    }
}
