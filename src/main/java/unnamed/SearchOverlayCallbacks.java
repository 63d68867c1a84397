/*
 * Plugs a search overlay into the launcher through LauncherOverlayCallbacks, leaving most
 * lifecycle and UI hooks as no-ops. It owns one OverlayController, built in the constructor with a
 * back reference to this object. createOverlay gives that controller the host state, inflates its
 * views and returns it to the launcher. Back presses close the overlay when it is open, the
 * settings button opens the settings screen, and the search box handed to the launcher is the one
 * the controller inflated.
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
import net.telrero.launcher.testing.LauncherExtension;
import net.telrero.launcher.yoloactivity.setting.YoloSettingActivity;

public class SearchOverlayCallbacks implements LauncherOverlayCallbacks {
    /**
     * Created before launcherExtension is assigned; the controller reads owner.launcherExtension
     * only later, in inflateOverlay, by which time the field is set.
     */
    OverlayController overlayController;
    /**
     * Supplies the layout inflater for the overlay and starts the settings activity.
     */
    LauncherExtension launcherExtension;

    public SearchOverlayCallbacks(LauncherExtension launcherExtension) {
        this.overlayController = new OverlayController(this);
        this.launcherExtension = launcherExtension;
    }

    @Override
    public void setLayoutParams(Object layoutParams) {

    }

    @Override
    public void preOnCreate() {
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void preOnResume() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onPostCreate(Bundle state) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean focused) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {

    }

    @Override
    public void onHomeIntent() {

    }

    @Override
    public boolean handleBackPressed() {
        // Consumes the back press only when the overlay is fully open; during a drag
        // isOverlayShown is still false, so back falls through to the launcher.
        if (overlayController.isOverlayShown()) {
            overlayController.hideOverlay();
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void onLauncherProviderChange() {

    }

    @Override
    public void onFocusChanged(boolean focused) {

    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> appInfos) {

    }

    @Override
    public void onClickAllAppsButton(View view) {

    }

    @Override
    public void onClickFolderIcon(View view) {

    }

    @Override
    public void onClickAppShortcut(View view) {

    }

    /**
     * Opens settings with Launcher.REQUEST_RELOAD as the request code, so the result reaches the
     * extension's result handling.
     */
    @Override
    public void onClickSettingsButton(View view) {
        // Uses Launcher.REQUEST_RELOAD as the request code for the settings activity.
        launcherExtension.startActivityForResult(new Intent(view.getContext(), YoloSettingActivity.class), Launcher.REQUEST_RELOAD);

    }

    @Override
    public void onClickWallpaperPicker(View view) {

    }

    @Override
    public void onPageChanged(View view, int page) {

    }

    @Override
    public void onScrollFinished() {

    }

    @Override
    public void onDragStarted(View view) {

    }

    @Override
    public void onInteractionBegin() {

    }

    @Override
    public void onInteractionEnd() {

    }

    @Override
    public boolean allowsPageDrag() {
        // Page dragging is always allowed, whatever the overlay's state.
        return true;
    }

    @Override
    public boolean startSearch(String str, boolean b, Bundle bundle, Rect rect) {
        return false;
    }

    @Override
    public boolean canScrollPages() {
        // Page scrolling is likewise always allowed.
        return true;
    }

    @Override
    public void populateCustomContent() {

    }

    @Override
    public View getSearchBox() {
        // Returns null until createOverlay has inflated the overlay.
        return overlayController.getSearchBox();
    }

    @Override
    public Intent getFirstRunIntent() {
        // No first-run screen is offered.
        return null;
    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public boolean hasCustomContentToLeft() {
        // Reports custom content to the left of the pages, the side the overlay slides in from.
        return true;
    }

    @Override
    public boolean isLauncherPreinstalled() {
        return false;
    }

    @Override
    public DragObject2 getDragObject() {
        // No drag object is supplied.
        return null;
    }

    @Override
    public List<WorkspaceItem> getPredictedItems() {
        // A new empty list on every call, so callers never get shared state and never get
        // predictions.
        return new ArrayList<>();
    }

    @Override
    public boolean shouldMoveToDefaultScreenOnHomeIntent() {
        return true;
    }

    @Override
    public Launcher.LauncherOverlay createOverlay(
            InsettableFrameLayout insettableFrameLayout, Launcher.OverlayHost launcherState) {
        // Both steps run before the controller is returned, so the launcher never receives it
        // without host state or views; the scroll callbacks depend on both.
        overlayController.setState(launcherState);
        // A later createOverlay call re-inflates into the new frame and replaces the controller's
        // view references.
        overlayController.inflateOverlay(insettableFrameLayout);

        return overlayController;
    }


}
