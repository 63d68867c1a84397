package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.telrero.launcher.receiver.LauncherModel;
import net.telrero.launcher.yoloview.YoloPagedView;

import unnamed.DragController;
import unnamed.DragController2;
import unnamed.DragObject;
import unnamed.DropListener;
import unnamed.ItemInfo;
import unnamed.ShortcutsContainer;

/**
 * The home pages: one CellLayout per screen id, in screen order. An item dropped on the current
 * page moves, with its span, where its view is let go, or into the folder under the finger; an app
 * dropped on an app makes a folder of both.
 */
public class Workspace extends YoloPagedView implements DragController2.DropTarget, DropListener, DragObject {
    private final HashMap<Long, CellLayout> screens = new HashMap<>();
    private final ArrayList<Long> screenOrder = new ArrayList<>();
    private final int[] cell = new int[2];
    private final int[] location = new int[2];
    private FolderIcon dragOverFolder;
    private int lastDropX;
    private int lastDropY;
    private Launcher.CustomContentCallbacks customContentCallbacks;
    private boolean customContentShown;
    private Launcher.LauncherOverlay launcherOverlay;
    private boolean overlayScrolling;

    /** The screen id of the page left of the first one. */
    static final long CUSTOM_CONTENT_SCREEN_ID = -301;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellLayout insertNewWorkspaceScreen(long screenId, int countX, int countY) {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(countX, countY);
        int index = 0;
        while (index < screenOrder.size() && screenOrder.get(index) < screenId) {
            index++;
        }
        screens.put(screenId, page);
        screenOrder.add(index, screenId);
        addView(page, index);
        return page;
    }

    public CellLayout getScreenWithId(long screenId) {
        return screens.get(screenId);
    }

    public int getPageIndexForScreenId(long screenId) {
        return screenOrder.indexOf(screenId);
    }

    public long getLayoutId(CellLayout layout) {
        int index = indexOfChild(layout);
        return index < 0 ? -1 : screenOrder.get(index);
    }

    public CellLayout getCurrentDropLayout() {
        return (CellLayout) getChildAt(getCurrentPage());
    }

    public void removeAllWorkspaceScreens() {
        CellLayout customContent = screens.get(CUSTOM_CONTENT_SCREEN_ID);
        removeAllViews();
        screens.clear();
        screenOrder.clear();
        if (customContent != null) {
            screens.put(CUSTOM_CONTENT_SCREEN_ID, customContent);
            screenOrder.add(CUSTOM_CONTENT_SCREEN_ID);
            addView(customContent);
        }
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void onDragStart(DragObject source, Object info, int dragAction) {
    }

    @Override
    public void onDragFinished() {
        setDragOverFolder(null, null);
    }

    @Override
    public void onDragEnter(DropEvent event) {
    }

    @Override
    public void onDragOver(DropEvent event) {
        lastDropX = event.x;
        lastDropY = event.y;
        View child = childAt(event);
        setDragOverFolder(child instanceof FolderIcon ? (FolderIcon) child : null, event.item);
    }

    @Override
    public void onDragExit(DropEvent event) {
        setDragOverFolder(null, event.item);
    }

    private void setDragOverFolder(FolderIcon folder, Object item) {
        if (folder == dragOverFolder) {
            return;
        }
        if (dragOverFolder != null) {
            dragOverFolder.onDragExit(item);
        }
        dragOverFolder = folder;
        if (folder != null) {
            folder.onDragEnter(item);
        }
    }

    /**
     * The item view in the cell under the event on the current page; fills cell.
     */
    private View childAt(DropEvent event) {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return null;
        }
        ((Launcher) getContext()).getDragLayer().getLocationInLayer(layout, location);
        layout.pointToCell(event.x - location[0], event.y - location[1], cell);
        return layout.getChildAt(cell[0], cell[1]);
    }

    @Override
    public void onDrop(DragObject source, Object dragged, int dragAction) {
        Launcher launcher = (Launcher) getContext();
        ItemInfo item = (ItemInfo) dragged;
        CellLayout layout = getCurrentDropLayout();
        DropEvent event = new DropEvent();
        event.item = dragged;
        event.x = lastDropX;
        event.y = lastDropY;
        View target = childAt(event);
        CellLayout from = launcher.getCellLayout(item.container, item.screen);
        View view = from == null ? null : from.getChildAt(item.cellX, item.cellY);
        if (target instanceof FolderIcon && ((FolderIcon) target).acceptDrop(dragged)) {
            dropInto((FolderIcon) target, dragged, view);
        } else if (layout != null && view != null && target != null && target != view && item.itemType == 0
                && target.getTag() instanceof ItemInfo && ((ItemInfo) target.getTag()).itemType == 0) {
            // an app dropped on another app: both go into a new folder in that cell
            layout.removeView(target);
            FolderIcon folder = launcher.addFolderIcon(layout, -100, getLayoutId(layout), cell[0], cell[1]);
            dropInto(folder, target.getTag(), target);
            dropInto(folder, dragged, view);
        } else if (layout != null && view != null && (target == null || target == view)) {
            // the view is held at its centre: its first cell is half its other cells left and up of the finger
            ShortcutsContainer cells = layout.getShortcutsAndWidgets();
            layout.pointToCell(event.x - location[0] - (item.spanX - 1) * cells.getWidth() / layout.getCountX() / 2,
                    event.y - location[1] - (item.spanY - 1) * cells.getHeight() / layout.getCountY() / 2, cell);
            if (fits(layout, view, cell[0], cell[1], item.spanX, item.spanY)) {
                from.removeView(view);
                layout.addViewToCellLayout(view, -1, view.getId(),
                        new CellLayout.LayoutParams(cell[0], cell[1], item.spanX, item.spanY), true);
                LauncherModel.addOrMoveItemInDatabase(launcher, item, -100, getLayoutId(layout), cell[0], cell[1]);
            }
        }
    }

    /**
     * True when the span lies on the page and holds nothing but the view.
     */
    private static boolean fits(CellLayout layout, View view, int cellX, int cellY, int spanX, int spanY) {
        if (cellX + spanX > layout.getCountX() || cellY + spanY > layout.getCountY()) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                View under = layout.getChildAt(x, y);
                if (under != null && under != view) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Puts the item into the folder; its view, if it still stands on a page or the hotseat, leaves it.
     */
    public static void dropInto(FolderIcon folder, Object item, View view) {
        if (view != null && view.getParent() != null) {
            ((CellLayout) view.getParent().getParent()).removeView(view);
        }
        DragController.DragInfo d = new DragController.DragInfo();
        d.item = item;
        d.dragView = view;
        folder.onDrop(d);
    }

    /**
     * Puts view on the page left of the first one, replacing what it held; the pages keep their
     * places.
     */
    public void addToCustomContentPage(View view, Launcher.CustomContentCallbacks callbacks) {
        CellLayout page = createCustomContentContainer();
        page.removeAllViews();
        page.addViewToCellLayout(view, 0, 0, new CellLayout.LayoutParams(0, 0, 1, 1), false);
        customContentCallbacks = callbacks;
    }

    /**
     * The page left of the first one, added empty if missing while the shown page stays.
     */
    public CellLayout createCustomContentContainer() {
        CellLayout page = screens.get(CUSTOM_CONTENT_SCREEN_ID);
        if (page == null) {
            page = insertNewWorkspaceScreen(CUSTOM_CONTENT_SCREEN_ID, 1, 1);
            currentPage++;
            scrollTo(getScrollForPage(currentPage), 0);
        }
        return page;
    }

    public boolean hasCustomContent() {
        return screens.containsKey(CUSTOM_CONTENT_SCREEN_ID);
    }

    public boolean isOnCustomContent() {
        return hasCustomContent() && getCurrentPage() == 0;
    }

    public ViewGroup getScreenAt(int index) {
        return (ViewGroup) getChildAt(index);
    }

    /** The pages have no overview (zoomed-out) mode. */
    public boolean isInOverviewMode() {
        return false;
    }

    /**
     * Tells the custom content how far it is scrolled in (1 = fully shown), and when it is shown
     * or left.
     */
    @Override
    public void screenScrolled(int screenCenter) {
        super.screenScrolled(screenCenter);
        if (customContentCallbacks == null || getViewportWidth() == 0) {
            return;
        }
        float progress = 1f - Math.abs(getScrollProgress(screenCenter, getChildAt(0), 0));
        customContentCallbacks.onScrollProgressChanged(progress);
        boolean shown = progress == 1f;
        if (shown != customContentShown) {
            customContentShown = shown;
            if (shown) {
                customContentCallbacks.onShow(false);
            } else {
                customContentCallbacks.onHide();
            }
        }
    }

    public Launcher.CustomContentCallbacks getCustomContentCallbacks() {
        return customContentCallbacks;
    }

    /** The viewport is the whole view. */
    public int getViewportOffsetX() {
        return 0;
    }

    public boolean isTouchPointInViewport(int x, int y) {
        return x >= 0 && x < getViewportWidth() && y >= 0 && y < getMeasuredHeight();
    }

    public void setLauncherOverlay(Launcher.LauncherOverlay overlay) {
        launcherOverlay = overlay;
    }

    /**
     * A drag that starts on the first page pulls the overlay in as it goes past the page's left
     * edge.
     */
    @Override
    protected void onScrollInteractionBegin() {
        overlayScrolling = launcherOverlay != null && getCurrentPage() == 0;
        if (overlayScrolling) {
            launcherOverlay.onScrollInteractionBegin();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (overlayScrolling) {
            // how far the first page is pulled right, in percent of the page width
            int progress = -x * 100 / Math.max(1, getViewportWidth());
            launcherOverlay.onScrollChange(Math.max(0, Math.min(100, progress)), false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean dragging = touchState == 1;
        boolean handled = super.onTouchEvent(ev);
        if (dragging && touchState == 0 && overlayScrolling) {
            launcherOverlay.onScrollInteractionEnd();
        }
        return handled;
    }

    @Override
    protected void onPageEndMoving(boolean pageChanged) {
        ((Launcher) getContext()).onPageEndMoving(pageChanged);
    }

    @Override
    protected boolean computeScrollHelper() {
        boolean moving = super.computeScrollHelper();
        if (overlayScrolling && touchState == 0 && scroller.isFinished()) {
            overlayScrolling = false;
            launcherOverlay.onScrollSettled();
        }
        return moving;
    }
}
