/*
 * Declares the hooks a launcher subclass supplies. These cover forwarded activity lifecycle calls,
 * activity and permission results, clicks on launcher controls, page scroll and drag events,
 * search, and the overlay placed left of the first page. The launcher calls them; the
 * implementation supplies content such as the search box, the predicted items and the first-run
 * intent.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.InsettableFrameLayout;
import net.telrero.launcher.Launcher;

/**
 * What a launcher subclass plugs into the launcher: lifecycle and click hooks, and the overlay
 * that slides in left of the first page.
 */
public interface LauncherOverlayCallbacks {
    void setLayoutParams(Object layoutParams);

    void preOnCreate();

    void onCreate(Bundle bundle);

    void preOnResume();

    void onResume();

    void onStart();

    void onStop();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle bundle);

    void onPostCreate(Bundle state);

    void onNewIntent(Intent intent);

    /**
     * Receives a finished activity's request code, result code and returned Intent, as the
     * activity callback delivers them.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * permissions and grantResults match index for index.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean focused);

    boolean onPrepareOptionsMenu(Menu menu);

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    void onHomeIntent();

    boolean handleBackPressed();

    void setAlpha(int alpha);

    void onLauncherProviderChange();

    void onFocusChanged(boolean focused);

    void bindAllApplications(ArrayList<AppInfo> appInfos);

    void onClickAllAppsButton(View view);

    void onClickFolderIcon(View view);

    void onClickAppShortcut(View view);

    void onClickSettingsButton(View view);

    void onClickWallpaperPicker(View view);

    void onPageChanged(View view, int page);

    void onScrollFinished();

    void onDragStarted(View view);

    void onInteractionBegin();

    void onInteractionEnd();

    boolean allowsPageDrag();

    boolean startSearch(String str, boolean b, Bundle bundle, Rect rect);

    boolean canScrollPages();

    void populateCustomContent();

    View getSearchBox();

    Intent getFirstRunIntent();

    boolean hasSettings();

    boolean hasCustomContentToLeft();

    boolean isLauncherPreinstalled();

    DragObject2 getDragObject();

    List<WorkspaceItem> getPredictedItems();

    boolean shouldMoveToDefaultScreenOnHomeIntent();

    /**
     * Gets the frame layout that will hold the overlay and the host object given with it, and
     * returns the overlay to use.
     */
    Launcher.LauncherOverlay createOverlay(InsettableFrameLayout insettableFrameLayout, Launcher.OverlayHost launcherState);
}
