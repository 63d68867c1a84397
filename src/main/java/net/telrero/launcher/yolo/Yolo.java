/*
 * Launcher activity that adds search, categories, a splash, voice search, a left panel and network
 * handling to the base launcher. Lifecycle methods pair registrations. The network receiver is
 * registered in onResume and unregistered in onPause, tracked by receiverRegistered, while the
 * quick settings receiver runs from onStart to onDestroy. showState moves from the workspace or a
 * spring-loaded state into apps, widgets, category or search, and search clicks, category taps and
 * voice results go through it. A loading view covers the launcher while data loads, and dataLoaded
 * decides whether onResume refreshes the popups.
 */
package net.telrero.launcher.yolo;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.CellLayout;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.search.YoloSearchContainer;
import net.telrero.launcher.testing.LauncherExtension;
import net.telrero.launcher.yoloreceiver.NetwokReceiver;
import net.telrero.launcher.yoloreceiver.QuickSettingsReceiver;
import net.telrero.launcher.yoloview.LeftPanelContainer;
import net.telrero.launcher.yoloview.SearchBar;
import net.telrero.launcher.yoloview.YoloHotseat;
import net.telrero.launcher.yoloview.YoloPageIndicator;
import net.telrero.launcher.yoloview.yolocategory.CategoryView;

import unnamed.Action;
import unnamed.ActivityResultEvent;
import unnamed.AppTracker;
import unnamed.CrashReporting;
import unnamed.DayPeriodConfig;
import unnamed.FolderInfo;
import unnamed.ItemCollection;
import unnamed.LauncherOverlayCallbacks;
import unnamed.Logger;
import unnamed.PopupFactory;
import unnamed.PopupManager;
import unnamed.SdkManager;
import unnamed.ShortcutsContainer;
import unnamed.SplashController;
import unnamed.ViewResultListener;
import unnamed.YoloWorkspaceController;

public class Yolo extends LauncherExtension implements NetwokReceiver.NetworkChangeListener {

    public YoloSearchContainer searchContainer;

    private SplashController splashController;

    private QuickSettingsReceiver quickSettingsReceiver;

    private IntentFilter networkFilter;

    private NetwokReceiver networkReceiver;

    /**
     * Keeps onResume from registering twice and onPause from unregistering a receiver that isn't
     * registered, which throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    private View loadingView;
    private PopupManager dataLoader;

    /**
     * False from showLoadingView until hideLoadingView, and onResume refreshes the popups only
     * while it is true.
     */
    private boolean dataLoaded;

    private DayPeriodConfig loadingController;

    /**
     * Created once by showLeftPanel, and a non-null value makes later calls return at once.
     */
    private LeftPanelContainer leftPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("");
        super.onCreate(savedInstanceState);
        CrashReporting.init(this, new Crashlytics());
        AppTracker.init(getApplication());

        quickSettingsReceiver = new QuickSettingsReceiver(this);

        networkReceiver = new NetwokReceiver(this);
        networkFilter = new IntentFilter();
        // The receiver reacts only to connectivity broadcasts, and only between onResume and
        // onPause.
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        dataLoader = new PopupManager(this, new PopupFactory());
        // Wraps the same popup manager, so refresh and showPopupOfType work on one shared set of
        // popups.
        loadingController = new DayPeriodConfig(dataLoader);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();

        dataLoaded = false;

        // The launcher root supplies layout params only (attach is false), and the view is then
        // added explicitly.
        loadingView = LayoutInflater.from(this).inflate(R.layout.model_loading,
                (ViewGroup) findViewById(R.id.launcher), false);

        ((ViewGroup) findViewById(R.id.launcher)).addView(loadingView);
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();

        dataLoaded = true;
        // loadingView is null if showLoadingView never ran, and the removal is then skipped.
        if (loadingView != null)
            ((ViewGroup) findViewById(R.id.launcher)).removeView(loadingView);
        // Popup type 0 is shown only here, while the refresh and type 6 are repeated by onResume
        // once data is loaded.
        dataLoader.showPopupOfType(0);
        loadingController.refresh();
        dataLoader.showPopupOfType(6);
    }

    // Splash screen
    @Override
    public boolean showSplashIfNeeded() {
        // While the splash runs, the hotseat and search bar stay hidden until hideSplash shows
        // them again, and true is returned only when a splash was set up.
        if (shouldShowSplash()) {
            getHotseat().setVisibility(View.INVISIBLE);
            getSearchBar().setVisibility(View.INVISIBLE);

            splashController = new SplashController(this);
            splashController.inflateSplash((ViewStub) findViewById(R.id.splash_stub));
            splashController.setupSplash();
            return true;
        }

        return false;
    }

    /**
     * Undoes showSplashIfNeeded: it restores the hotseat and search bar, detaches the splash view,
     * releases the controller and reports completion. The null check lets it run when no
     * controller exists.
     */
    public void hideSplash(SplashView view) {
        // show hotseat & search bar:

        getHotseat().setVisibility(View.VISIBLE);
        getSearchBar().setVisibility(View.VISIBLE);

        ((ViewGroup) findViewById(R.id.launcher)).removeView(view);

        if (splashController != null) {
            splashController.destroy();
            splashController = null;
        }

        onSplashFinished();

    }

    @Override
    protected void onViewsBound() {
        super.onViewsBound();

        searchContainer = (YoloSearchContainer) findViewById(R.id.yoloSearchContainer);
        // do the necessary layout refresh

        launcherView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so refreshViewsAfterLayout
                // runs once, after the views have real sizes to capture.
                launcherView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshViewsAfterLayout();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with notifyShown in onResume, which is called only when returning to search.
        getHomeController().notifyHidden();

        // Checked first because unregistering a receiver that isn't registered throws.
        if (receiverRegistered) {
            unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug("");

        // Both reports are sent on every resume, not only the first.
        SdkManager.getInstance(this).getInstallReporter().reportInstall();
        SdkManager.getInstance(this).getTrackingReporter().reportLaunch();

        // Coming back to the activity while search is open closes the picker and runs the
        // panel's pages again, which onPause stopped.
        if (state == Launcher.State.SEARCH) {
            searchContainer.closeSearch();
            getHomeController().notifyShown();
        }

        if (!receiverRegistered) {
            registerReceiver(networkReceiver, networkFilter);
            receiverRegistered = true;
        }

        if (dataLoaded) {
            loadingController.refresh();
            dataLoader.showPopupOfType(6);
        }
    }

    /**
     * Only moves out of WORKSPACE or a spring-loaded state are accepted, so a search click while
     * in CATEGORY returns false and leaves state unchanged. v is used only by the category
     * animation. state changes after the animation is started, and an accessibility event then
     * reports the window change.
     */
    private boolean showState(Launcher.State to, boolean animated, boolean springLoaded, View v) {
        boolean wasStationary = this.state == Launcher.State.WORKSPACE;
        boolean wasSpringLoaded =
                state == Launcher.State.APPS_SPRING_LOADED ||
                        state == Launcher.State.WIDGETS_SPRING_LOADED;
        if ((wasStationary || wasSpringLoaded) && (to == Launcher.State.APPS ||
                to == Launcher.State.WIDGETS || to == Launcher.State.CATEGORY || to == Launcher.State.SEARCH)) {
            if (to == Launcher.State.APPS) {
                stateTransitions.animateToApps(animated, springLoaded);
            } else if (to == Launcher.State.CATEGORY) {
                stateTransitions.animateToCategory(v);
            } else if (to == Launcher.State.SEARCH) {
                stateTransitions.animateToSearch(animated, springLoaded);
            } else {
                // Only WIDGETS can reach this branch, since the outer check admits just four
                // targets.
                stateTransitions.animateToWidgets(animated);
            }
            this.state = to;
            Logger.debug(state);
            // Update the accessibility status bar
            getWindow().getDecorView().sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            return true;
        }
        return false;
    }


    public void onClickSearch(View view) {
        showState(Launcher.State.SEARCH, true, false, view);
    }

    @Override
    public LauncherOverlayCallbacks createTestDelegate() {
        return new YoloWorkspaceController(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        quickSettingsReceiver.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.getInstance(this).getTrackingReporter().reportAction("STOP");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (dataLoader != null) {
            // Dismisses every popup so none is left open after the activity is destroyed.
            dataLoader.dismissAll();
        }

        if (quickSettingsReceiver != null) {
            quickSettingsReceiver.unregister();
        }

    }

    @Override
    public void onFoldersLoaded(ItemCollection<FolderInfo> folders) {
        super.onFoldersLoaded(folders);

        Logger.debug("folders " + folders.size());

    }

    @Override
    protected void onFolderAdded(FolderInfo folder) {
        // add category item to the category launcher pane
        categoryContainer.addCategory(folder);
    }


    @Override
    public void onBackPressed() {
        // On the custom content page, back goes to the first page of items (screen id 0) instead
        // of leaving.
        if (isOnCustomContent()) {
            getWorkspace().snapToPage(getWorkspace().getPageIndexForScreenId(0));
        } else {
            // When clearHeaderFocus returns true, the press is consumed there and no state
            // changes.
            if (searchContainer.clearHeaderFocus()) {
                // do nothing
            } else if (state == Launcher.State.CATEGORY) {
                // Leaving a category also resets its container after the return to the workspace
                // starts.
                returnToWorkspace(true);
                categoryContainer.reset();
            } else if (state == Launcher.State.SEARCH) {
                returnToWorkspace(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void showWorkspace(int state, boolean animated, Runnable onCompleteRunnable, boolean v) {
        super.showWorkspace(state, animated, onCompleteRunnable, v);
    }

    @Override
    protected void onCategoryTabClicked(View v) {
        showState(Launcher.State.CATEGORY, true, false, v);
        // The tapped view's tag must be a FolderInfo or the cast throws, and the page is set after
        // the transition starts.
        categoryContainer.setPage((FolderInfo) v.getTag());
    }

    private void refreshViewsAfterLayout() {
        // refresh hotseat bound
        ((YoloHotseat) getHotseat()).captureBounds();
        if (pageIndicator != null) {
            ((YoloPageIndicator) pageIndicator).captureBounds();
        }
        ((SearchBar) getSearchBar()).captureBounds();

    }

    /**
     * Left panel show
     */
    public void showLeftPanel() {
        if (leftPanel != null) {
            return;
        }
        // The first screen supplies layout params only, and the panel is then handed to the custom
        // content page together with its callbacks.
        leftPanel = (LeftPanelContainer) getInflater().inflate(R.layout.yolo_left_panel,
                (ViewGroup) getWorkspace().getScreenAt(0), false);
        leftPanel.refresh();
        addToCustomContentPage(leftPanel, new Launcher.CustomContentCallbacks() {
            @Override
            public void onShow(boolean closing) {
                // loadMore runs when the panel is shown, but not when the show is part of closing.
                if (!closing) {
                    leftPanel.loadMore();
                }
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onScrollProgressChanged(float progress) {
                // In overview mode the hotseat, indicator and search bar are not faded with the
                // scroll. Exceptions from the casts or progress calls are caught and ignored, so
                // scrolling continues.
                if (!getWorkspace().isInOverviewMode()) {
                    try {
                        ((YoloHotseat) getHotseat()).applyHideProgress(progress);
                        if (pageIndicator != null) {
                            ((YoloPageIndicator) pageIndicator).applyHideProgress(progress);
                        }
                        ((SearchBar) getSearchBar()).applyProgress(progress);
                    } catch (Exception e) {}
                }

            }

            @Override
            public boolean isScrollingAllowed() {
                return true;
            }

            @Override
            public boolean canScrollBy(float xDiff) {
                Logger.debug("Yolo.this.leftPanelContainer.isLastPage() " + leftPanel.canLoadMore() + " xDiff " + xDiff);
                // Works with InterceptWorkSpace: a drag from the panel starts only while more can
                // be loaded. xDiff arrives there as an absolute value above the slop, so the
                // positive test passes for any move that reached this point.
                return leftPanel.canLoadMore() && xDiff > 0;
            }
        }, "left panel");
    }

    @Override
    protected View createItemView(ActivityResultEvent item) {
        return getViewFactory().createView(item);
    }

    public void bindItem(View view, ActivityResultEvent event) {
        ((ViewResultListener) view).onViewReady(view);
    }

    public void removeFolderFromCategory(FolderInfo folder) {
        categoryContainer.removeCategory(folder);
    }

    public void addFolderToCategory(FolderInfo folder) {
        categoryContainer.refreshCategory(folder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are handled, and other result codes get only the base class
        // handling.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SPEECH) {

                ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                // Recognizer results are ordered best first, so index 0 is the top guess.
                if (!matches.isEmpty()) {
                    String voiceText = matches.get(0);
                    showState(Launcher.State.SEARCH, true, false, searchContainer);

                    // Every occurrence of "search" is removed and the rest kept as is: "search
                    // cats" becomes " cats", with its leading space.
                    if (matches.get(0).contains("search")) {

                        String newVoiceText = voiceText.replace("search", "");

                        searchContainer.setQuery(newVoiceText);

                    } else {
                        searchContainer.setQuery(voiceText);
                    }

                }
            }

        }
    }

    public void onClickSearchButton(View v) {
        showState(Launcher.State.SEARCH, true, false, v);
    }

    public void onClickVoiceButton(View v) {
        // isVoiceAvailable shows its own toast when no recognizer exists, so nothing more is done
        // here.
        if (isVoiceAvailable())
            startVoiceSearch();
    }

    public void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The result comes back through onActivityResult under REQUEST_SPEECH.
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        startActivityForResult(intent, REQUEST_SPEECH);
    }

    /**
     * If voice is not available, toast it to user
     */
    public boolean isVoiceAvailable() {

        PackageManager pm = getPackageManager();
        // With flags 0 this lists every activity that handles speech recognition, and an empty
        // list means none is installed.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            Toast.makeText(this, "Voice recognizer not present",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onNetWorkChange(boolean connected) {
        // Disconnections are ignored. On reconnect only the current workspace page, or every
        // category page, is updated, and other states do nothing.
        if (connected) {
            if (state == Launcher.State.WORKSPACE) {
                updatePage(getWorkspace().getChildAt(getWorkspace().getCurrentPage()));
            } else if (state == Launcher.State.CATEGORY) {
                int size = categoryContainer.getPageCount();
                for (int i = 0; i < size; i++) {
                    CategoryView view = (CategoryView) categoryContainer.getPageView(i);
                    view.updateCampaign();
                }
            }

        }
    }

    /**
     * Walks two levels, from the CellLayout's ShortcutsContainer children to their direct
     * children, and calls perform on each Action. A view that isn't a CellLayout is skipped.
     */
    public void updatePage(View v) {
        if (v instanceof CellLayout) {
            CellLayout layout = (CellLayout) v;
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = layout.getChildAt(i);
                if (view instanceof ShortcutsContainer) {
                    ShortcutsContainer container = (ShortcutsContainer) view;
                    int childCount = container.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View child = container.getChildAt(j);
                        // update item
                        if (child instanceof Action) {
                            ((Action) child).perform();
                        }

                    }
                }
            }
        }
    }
}
