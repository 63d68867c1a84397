package net.telrero.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.telrero.launcher.receiver.LauncherModel;
import net.telrero.launcher.receiver.PackageAddedReciever;
import net.telrero.launcher.search.YoloSearchContainer;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yoloview.YoloFolderIconView;
import net.telrero.launcher.yoloview.yolocategory.YoloCategoryViewContainer;

import unnamed.ActivityResultEvent;
import unnamed.AppInfo;
import unnamed.BaseEvent;
import unnamed.DragController2;
import unnamed.DragObject;
import unnamed.FolderInfo;
import unnamed.GridConfig;
import unnamed.IconCache;
import unnamed.ItemCollection;
import unnamed.ItemInfo;
import unnamed.ItemViewFactory;
import unnamed.LauncherApp;
import unnamed.LauncherOverlayCallbacks;
import unnamed.LauncherPrefs;
import unnamed.SponsoredManager;
import unnamed.SearchPager;
import unnamed.ViewResultListener;

/**
 * The home screen: the pages of items, the hotseat, the page indicator and the search bar.
 */
public class Launcher extends FragmentActivity
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, LauncherModel.BindCallbacks {

    public enum State {
        WORKSPACE, APPS, APPS_SPRING_LOADED, WIDGETS, WIDGETS_SPRING_LOADED, CATEGORY, SEARCH
    }

    private SponsoredManager categoryController;

    /**
     * The page left of the first one, and what it does as the pages scroll to it.
     */
    public interface CustomContentCallbacks {
        void onShow(boolean closing);

        void onHide();

        void onScrollProgressChanged(float progress);

        boolean isScrollingAllowed();

        boolean canScrollBy(float xDiff);
    }

    /**
     * A panel that slides in as the first page is dragged further.
     */
    public interface LauncherOverlay {
        void onScrollInteractionBegin();

        void onScrollChange(int progress, boolean progressIsRaw);

        void onScrollInteractionEnd();

        void onScrollSettled();
    }

    public interface OverlayHost {
        boolean canEnterOverlay();

        boolean enterOverlay();

        void exitOverlay();
    }

    public static int REQUEST_SPEECH = 1001;

    public Workspace workspace;
    public State state = State.WORKSPACE;
    public final StateTransitions stateTransitions = new StateTransitions();
    public View pageIndicator;
    public View launcherView;
    /** Set by PackageAddedReciever; the items reload when the launcher comes back. */
    public boolean packageAdded;
    public View.OnFocusChangeListener focusListener;

    private Hotseat hotseat;
    private AllAppsView appsView;
    private View searchBar;
    private IconCache iconCache;
    private LauncherModel model;
    private PackageAddedReciever packageAddedReceiver;
    private DragLayer dragLayer;
    private DragController2 dragController;
    private SearchPager homeController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApp.init(this);
        iconCache = LauncherApp.getInstance().iconCache;

        model = LauncherApp.getInstance().model;
        model.initialize(this);

        setContentView(R.layout.launcher);
        launcherView = findViewById(R.id.launcher);
        workspace = (Workspace) findViewById(R.id.workspace);
        hotseat = (Hotseat) findViewById(R.id.hotseat);
        pageIndicator = findViewById(R.id.page_indicator);
        searchBar = findViewById(R.id.search_bar);
        appsView = (AllAppsView) findViewById(R.id.apps_view);
        appsView.setLauncher(this);
        dragLayer = (DragLayer) launcherView;
        dragController = new DragController2(dragLayer);
        dragLayer.setup(dragController);
        dragController.addDropTarget(workspace);
        ((SearchDropTargetBar) findViewById(R.id.drop_target_bar)).setup(this, dragController);
        pageIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppsView();
            }
        });
        bindLauncherOverlay();
        onViewsBound();

        showSplashIfNeeded();
        packageAddedReceiver = PackageAddedReciever.register(this);
        forceReload();
    }

    /**
     * Home pressed while the launcher is in front: back to the first page of items.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            showWorkspace(workspace.hasCustomContent() ? 1 : 0, true, null, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (packageAdded) {
            packageAdded = false;
            forceReload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageAddedReceiver);
        if (categoryController != null) {
            categoryController.release();
        }
    }

    public SponsoredManager getCategoryController() {
        // Created on first request; onDestroy releases it only if it was created.
        if (categoryController == null) {
            categoryController = new SponsoredManager(this);
        }
        return categoryController;
    }

    /**
     * Loads the items again and binds them to fresh pages.
     */
    public void forceReload() {
        showLoadingView();
        model.refresh();
    }

    @Override
    public void startBinding(ArrayList<Long> screens) {
        workspace.removeAllWorkspaceScreens();
        // the folders come again, each with its page of the category pane
        categories.clear();
        categoryContainer.setData(categories);
        hotseat.getLayout().removeAllViews();
        GridConfig grid = LauncherApp.getInstance().deviceProfile.gridConfig;
        for (long screen : screens) {
            workspace.insertNewWorkspaceScreen(screen, grid.numColumns, grid.numRows);
        }
        if (launcherOverlayCallbacks != null && launcherOverlayCallbacks.hasCustomContentToLeft()) {
            // home stands right of it even without items
            if (screens.isEmpty()) {
                workspace.insertNewWorkspaceScreen(0, grid.numColumns, grid.numRows);
            }
            workspace.createCustomContentContainer();
            launcherOverlayCallbacks.populateCustomContent();
        }
    }

    @Override
    public void bindItems(ArrayList<ItemInfo> items) {
        ItemCollection<FolderInfo> folders = new ItemCollection<>();
        for (ItemInfo item : items) {
            if (item instanceof FolderInfo) {
                folders.add((FolderInfo) item);
            }
            bindItem(item);
        }
        onFoldersLoaded(folders);
    }

    @Override
    public void bindAllApps(ArrayList<AppInfo> apps) {
        appsView.setApps(apps);
    }

    @Override
    public void finishBinding() {
        hideLoadingView();
    }

    private void bindItem(ItemInfo item) {
        CellLayout layout = getCellLayout(item.container, item.screen);
        if (layout == null) {
            return;
        }
        View view = null;
        if (item instanceof FolderInfo) {
            view = YoloFolderIconView.createFolderIcon(R.layout.folder_icon, this,
                    layout.getShortcutsAndWidgets(), (FolderInfo) item, iconCache);
        } else if (item instanceof ActivityResultEvent) {
            view = createItemView((ActivityResultEvent) item);
            if (view instanceof ViewResultListener) {
                ((ViewResultListener) view).onResult((ActivityResultEvent) item, iconCache);
                view.setOnClickListener(this);
            }
        } else if (item instanceof BaseEvent) {
            view = createShortcut((BaseEvent) item, layout);
        }
        if (view != null) {
            view.setOnLongClickListener(this);
            layout.addViewToCellLayout(view, -1, (int) item.id,
                    new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY), true);
        }
        if (item instanceof FolderInfo) {
            onFolderAdded((FolderInfo) item);
        }
    }

    private View createShortcut(BaseEvent item, CellLayout layout) {
        BubbleTextView view = (BubbleTextView) getInflater().inflate(R.layout.application,
                layout.getShortcutsAndWidgets(), false);
        view.applyFromItem(item, iconCache);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * The hotseat for container -101, else the page of the screen id; null for items inside a
     * folder.
     */
    public CellLayout getCellLayout(long container, long screen) {
        if (container == -101) {
            return hotseat.getLayout();
        }
        return container == -100 ? workspace.getScreenWithId(screen) : null;
    }

    /**
     * Starts the app of a tapped item; a tapped folder opens its category, a tapped widget does
     * its job.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        Intent intent = null;
        if (tag instanceof FolderInfo) {
            onCategoryTabClicked(v);
        } else if (tag instanceof ActivityResultEvent) {
            bindItem(v, (ActivityResultEvent) tag);
        } else if (tag instanceof BaseEvent) {
            intent = ((BaseEvent) tag).intent;
        } else if (tag instanceof AppInfo) {
            intent = ((AppInfo) tag).intent;
        }
        if (intent != null) {
            intent = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A long press on an item of the pages picks it up.
     */
    @Override
    public boolean onLongClick(View v) {
        if (state != State.WORKSPACE || dragController.isDragging() || !(v.getTag() instanceof ItemInfo)) {
            return false;
        }
        startDrag(v, (ItemInfo) v.getTag(), workspace);
        return true;
    }

    /**
     * Starts dragging the item's view, held at its centre.
     */
    public void startDrag(View v, ItemInfo item, DragObject source) {
        int[] location = new int[2];
        dragLayer.getLocationInLayer(v, location);
        dragController.startDrag(v, item, source, location[0] + v.getWidth() / 2, location[1] + v.getHeight() / 2);
    }

    public DragController2 getDragController() {
        return dragController;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public Drawable createIconDrawable(Bitmap icon) {
        Drawable d = new BitmapDrawable(getResources(), icon);
        int size = getLauncherPrefs().iconSizePx;
        d.setBounds(0, 0, size, size);
        return d;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public Hotseat getHotseat() {
        return hotseat;
    }

    public SearchPager getHomeController() {
        // Created on first request.
        if (homeController == null) {
            homeController = new SearchPager(this);
        }
        return homeController;
    }

    public View getSearchBar() {
        return searchBar;
    }

    public LauncherPrefs getLauncherPrefs() {
        return LauncherApp.getInstance().deviceProfile;
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    protected void onViewsBound() {
        categoryContainer = (YoloCategoryViewContainer) findViewById(R.id.categoryContainer);
        categoryContainer.setUp(this);
    }

    public boolean showSplashIfNeeded() {
        return false;
    }

    public void showLoadingView() {
    }

    public void hideLoadingView() {
    }

    public void onFoldersLoaded(ItemCollection<FolderInfo> folders) {
    }

    // Category pane (pulled up from the Yolo subclass): one page per folder.
    public YoloCategoryViewContainer categoryContainer;
    private final ArrayList<FolderInfo> categories = new ArrayList<>();
    private final ItemViewFactory viewFactory = new ItemViewFactory(this);

    protected void onFolderAdded(FolderInfo folder) {
        categoryContainer.addCategory(folder);
    }

    /**
     * Opens the category pane on the page of the tapped folder.
     */
    protected void onCategoryTabClicked(View v) {
        state = State.CATEGORY;
        stateTransitions.animateToCategory(v);
        categoryContainer.setPage((FolderInfo) v.getTag());
    }

    public boolean isCategoryMode() {
        return state == State.CATEGORY;
    }

    /**
     * Touches reach the views again, or are held back, e.g. while a dragged item flies home.
     */
    public void setInteractive(boolean interactive) {
        dragLayer.setBlockTouch(!interactive);
    }

    public ItemViewFactory getViewFactory() {
        return viewFactory;
    }

    /**
     * The list of all apps over the pages.
     */
    public void showAppsView() {
        state = State.APPS;
        stateTransitions.animateToApps(true, false);
    }

    /**
     * Shows the panel of a state over the pages; showWorkspace hides them again.
     */
    public class StateTransitions {
        public void animateToApps(boolean animated, boolean springLoaded) {
            appsView.setVisibility(View.VISIBLE);
        }

        public void animateToCategory(View tab) {
            findViewById(R.id.categoryContainer).setVisibility(View.VISIBLE);
        }

        public void animateToSearch(boolean animated, boolean springLoaded) {
            final YoloSearchContainer search = (YoloSearchContainer) findViewById(R.id.yoloSearchContainer);
            search.setVisibility(View.VISIBLE);
            search.enterSearchMode();
            // after a layout pass, once the panel holds its pages
            search.post(new Runnable() {
                @Override
                public void run() {
                    if (state == State.SEARCH) {
                        getHomeController().notifyShown();
                    }
                }
            });
        }

        /** No widgets panel exists yet: the widget picker has no container. */
        public void animateToWidgets(boolean animated) {
        }
    }

    public void returnToWorkspace(boolean animated) {
        showWorkspace(-1, animated, null, true);
    }

    /**
     * True until the first-run splash has been dismissed with "start now".
     */
    public boolean shouldShowSplash() {
        return !getSharedPreferences(LauncherApp.getPreferencesName(), MODE_PRIVATE)
                .getBoolean("launcher.first_run_activity_displayed", false);
    }

    /**
     * Runs once the splash is gone.
     */
    public void onSplashFinished() {
    }

    /**
     * The page left of the first one is shown, and the overlay does not cover it.
     */
    public boolean isOnCustomContent() {
        return workspace.isOnCustomContent() && !overlayOpen;
    }

    // Search overlay: the panel the callbacks slide in left of the first page.

    public static int REQUEST_RELOAD = 2002;

    private LauncherOverlayCallbacks launcherOverlayCallbacks;
    private boolean overlayOpen;

    private final OverlayHost overlayHost = new OverlayHost() {
        @Override
        public boolean canEnterOverlay() {
            return state == State.WORKSPACE && !overlayOpen;
        }

        @Override
        public boolean enterOverlay() {
            boolean entered = canEnterOverlay();
            overlayOpen |= entered;
            return entered;
        }

        @Override
        public void exitOverlay() {
            overlayOpen = false;
        }
    };

    /**
     * Installs the callbacks; their overlay follows drags past the first page.
     */
    public void setLauncherOverlayCallbacks(LauncherOverlayCallbacks callbacks) {
        launcherOverlayCallbacks = callbacks;
        if (workspace != null) {
            bindLauncherOverlay();
        }
    }

    private void bindLauncherOverlay() {
        if (launcherOverlayCallbacks != null) {
            workspace.setLauncherOverlay(launcherOverlayCallbacks.createOverlay(dragLayer, overlayHost));
        }
    }

    /**
     * The pages have come to rest; pageChanged when on another page than before.
     */
    void onPageEndMoving(boolean pageChanged) {
        if (launcherOverlayCallbacks != null) {
            if (pageChanged) {
                launcherOverlayCallbacks.onPageChanged(workspace.getChildAt(workspace.getCurrentPage()),
                        workspace.getCurrentPage());
            }
            launcherOverlayCallbacks.onScrollFinished();
        }
    }

    public void onClickSettingsButton(View v) {
        if (launcherOverlayCallbacks != null) {
            launcherOverlayCallbacks.onClickSettingsButton(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == REQUEST_RELOAD) {
            // Reload order: the search data, then the launcher model, then back to the workspace.
            LauncherApplication.reload(this);
            forceReload();
            returnToWorkspace(true);
        }
    }

    /**
     * Puts view on the page left of the first one; callbacks follow the scrolling to and from it.
     */
    public void addToCustomContentPage(View view, CustomContentCallbacks callbacks, String description) {
        view.setContentDescription(description);
        workspace.addToCustomContentPage(view, callbacks);
    }

    /**
     * A new, empty folder in a free cell of the layout, stored with the items.
     */
    protected FolderIcon addFolderIcon(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        FolderInfo folder = new FolderInfo();
        LauncherModel.addOrMoveItemInDatabase(this, folder, container, screenId, cellX, cellY);
        FolderIcon icon = YoloFolderIconView.createFolderIcon(R.layout.folder_icon, this,
                layout.getShortcutsAndWidgets(), folder, iconCache);
        layout.addViewToCellLayout(icon, -1, (int) folder.id,
                new CellLayout.LayoutParams(cellX, cellY, 1, 1), true);
        icon.setOnLongClickListener(this);
        onFolderAdded(folder);
        return icon;
    }

    /**
     * Back leaves a panel for the pages; on the pages it does nothing.
     */
    @Override
    public void onBackPressed() {
        if (launcherOverlayCallbacks != null && launcherOverlayCallbacks.handleBackPressed()) {
            return;
        }
        if (state != State.WORKSPACE) {
            showWorkspace(-1, true, null, true);
        }
    }

    /**
     * Leaves any panel for the pages, scrolling to snapToPage unless it is -1.
     */
    protected void showWorkspace(int snapToPage, boolean animated, Runnable onCompleteRunnable, boolean notifyCallbacks) {
        if (state == State.SEARCH) {
            getHomeController().notifyHidden();
        }
        state = State.WORKSPACE;
        appsView.setVisibility(View.GONE);
        for (int panel : new int[] {R.id.yoloSearchContainer, R.id.categoryContainer}) {
            View view = findViewById(panel);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        if (snapToPage != -1) {
            workspace.snapToPage(snapToPage);
        }
        if (onCompleteRunnable != null) {
            onCompleteRunnable.run();
        }
    }

    /**
     * A tap on the view of a home widget item; the plain launcher has none.
     */
    public void bindItem(View view, ActivityResultEvent item) {
    }

    /**
     * The view of a home widget item; the plain launcher has none.
     */
    protected View createItemView(ActivityResultEvent item) {
        return null;
    }
}
