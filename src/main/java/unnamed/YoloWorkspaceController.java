/*
 * Always permits page dragging and scrolling, shows Yolo's left panel once a scroll finishes, and
 * runs the base class's page-change handling before passing the new page to Yolo.
 */
package unnamed;

import android.view.View;

import net.telrero.launcher.yolo.Yolo;

/**
 * Page callbacks that forward page events to {@link Yolo}.
 */
public class YoloWorkspaceController extends SearchOverlayCallbacks {

    private Yolo yolo;

    public YoloWorkspaceController(Yolo yolo) {
        super(yolo);
        this.yolo = yolo;
    }
    @Override
    public boolean allowsPageDrag() {
        return true;
    }

    @Override
    public void onScrollFinished() {
        yolo.showLeftPanel();
    }

    @Override
    public boolean canScrollPages() {
        return true;
    }

    @Override
    public void onPageChanged(View currentPage, int currentScrollX) {
        super.onPageChanged(currentPage, currentScrollX);
        yolo.updatePage(currentPage);
    }
}
