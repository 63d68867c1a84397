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
import net.telrero.launcher.SettingsActivity;
import net.telrero.launcher.testing.LauncherExtension;
import net.telrero.launcher.yolo.Yolo;

/**
 * Most callbacks are empty. Only the overlay, the search box and the settings launch do anything
 * here.
 */
public class SearchOverlayCallbacks implements LauncherOverlayCallbacks {
    OverlayController overlayController;
    LauncherExtension launcherExtension;

    /**
     * The controller reads launcherExtension when it inflates, which happens later in the overlay
     * factory method.
     */
    public SearchOverlayCallbacks(LauncherExtension launcherExtension) {
        this.overlayController = new OverlayController(this);
        this.launcherExtension = launcherExtension;
    }

    @Override
    public void a(Object layoutParams) {

    }

    @Override
    public void a() {
    }

    @Override
    public void a(Bundle bundle) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    public void b(Bundle bundle) {

    }

    @Override
    public void c(Bundle state) {

    }

    @Override
    public void a(Intent intent) {

    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void a(boolean focused) {

    }

    @Override
    public boolean a(Menu menu) {
        return false;
    }

    @Override
    public void a(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {

    }

    @Override
    public void h() {

    }

    /**
     * Consumes the call only while the overlay is shown, and hides it first.
     */
    @Override
    public boolean i() {
        if (overlayController.isOverlayShown()) {
            overlayController.hideOverlay();
            return true;
        }
        return false;
    }

    @Override
    public void a(int alpha) {

    }

    @Override
    public void j() {

    }

    @Override
    public void b(boolean focused) {

    }

    @Override
    public void a(ArrayList<AppInfo> appInfos) {

    }

    @Override
    public void a(View view) {

    }

    @Override
    public void b(View view) {

    }

    @Override
    public void c(View view) {

    }

    /**
     * Opens settings with Yolo.REQUEST_RELOAD as the request code, so the result reaches the
     * extension's result handling.
     */
    @Override
    public void d(View view) {
        launcherExtension.startActivityForResult(new Intent(view.getContext(), SettingsActivity.class), Yolo.REQUEST_RELOAD);

    }

    @Override
    public void e(View view) {

    }

    @Override
    public void a(View view, int page) {

    }

    @Override
    public void k() {

    }

    @Override
    public void f(View view) {

    }

    @Override
    public void l() {

    }

    @Override
    public void m() {

    }

    @Override
    public boolean n() {
        return true;
    }

    @Override
    public boolean a(String str, boolean b, Bundle bundle, Rect rect) {
        return false;
    }

    @Override
    public boolean o() {
        return true;
    }

    @Override
    public void p() {

    }

    @Override
    public View q() {
        // Null until the overlay has been inflated by the factory method below.
        return overlayController.getSearchBox();
    }

    @Override
    public Intent r() {
        return null;
    }

    @Override
    public boolean s() {
        return false;
    }

    @Override
    public boolean t() {
        return true;
    }

    @Override
    public boolean u() {
        return false;
    }

    @Override
    public DragObject2 v() {
        return null;
    }

    @Override
    public List<WorkspaceItem> w() {
        return new ArrayList<>();
    }

    @Override
    public boolean x() {
        return true;
    }

    @Override
    public Launcher.LauncherOverlay a(
            InsettableFrameLayout insettableFrameLayout, Launcher.OverlayHost launcherState) {
        // The state must be set before the controller is returned, because every scroll callback
        // dereferences it.
        overlayController.setState(launcherState);
        overlayController.inflateOverlay(insettableFrameLayout);

        return overlayController;
    }


}
