/*
 * A recycler view that lets the items of one category page be dragged out through the launcher's
 * drag controller and rearranged among themselves. It is registered as a drag source while
 * attached, and each attached child gets a movement entity from a pool driven by its own frame
 * scheduler. A drop back onto the grid swaps the dragged item with an overlapped one and animates
 * the move; a drop elsewhere either removes the item and refreshes the folder's icon or, on
 * failure, shows the hidden item again or flies it back.
 */
package net.telrero.launcher.yoloview.yolocategory;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.telrero.launcher.CellLayout;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.Workspace;
import net.telrero.launcher.yoloview.YoloFolderIconView;

import unnamed.AnimatedItem;
import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.CategoryItemAdapter;
import unnamed.DragAdapter;
import unnamed.DragAnimationListener;
import unnamed.DragController2;
import unnamed.DragObject;
import unnamed.DragSource;
import unnamed.DraggableView;
import unnamed.FolderInfo;
import unnamed.FrameScheduler;
import unnamed.ItemInfo;
import unnamed.Logger;
import unnamed.MovementEntity;
import unnamed.MovementPool;
import unnamed.SceneNode;

public class DragSourceRecyclerView extends RecyclerView implements RecyclerView.OnChildAttachStateChangeListener, DragController2.DropTarget, DragObject, DragSource, FrameScheduler.Host, AnimationListener {
    private float downX;
    private float downY;
    /**
     * Created on the first animateBack and reused for later ones.
     */
    private DragAnimationListener movementEngine;
    /**
     * Field initializers run after the RecyclerView constructor, so getContext() is set here. It
     * must be a Launcher.
     */
    private Launcher yolo = (Launcher) getContext();
    /**
     * Runs the swap and return animations; the pool hands out movement entities built on this
     * scheduler.
     */
    private final FrameScheduler dragHelper = new FrameScheduler(this);
    private final MovementPool movementPool = new MovementPool(dragHelper);
    /**
     * Scratch objects shared by overlapsTarget and animateBack, so their values last only until
     * the next such call.
     */
    private final Rect tmpRect = new Rect();
    private final int[] location = new int[2];

    public DragSourceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(this);
    }

    @Override
    public boolean isDropEnabled() {
        return false;
    }

    @Override
    public boolean isDeleteZone() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onDragFinished() {

    }

    @Override
    public void onDragEvent(View dropTarget, DragInfo info, boolean isStart, boolean isSuccess) {
        // Only drops handled by another DragSource or by the delete zone count here; drops back
        // onto this view are ignored.
        if (!(dropTarget instanceof DragSource) && !(dropTarget instanceof DragController2.DropTarget
                && ((DragController2.DropTarget) dropTarget).isDeleteZone())) return;
        // This view is itself a DragSource and passes the first check, so it is excluded here.
        if (dropTarget == this) return;

        // On success the item leaves the adapter and the folder icon, if found, rebuilds its
        // preview; on failure the hidden item view is shown again, or flown back when category
        // mode is on.
        if (isSuccess) {
            removeData(info.tag);
            YoloFolderIconView folderIcon = findFolderIcon();
            CategoryItemAdapter adapter = (CategoryItemAdapter) getAdapter();
            adapter.printDatas();
            Logger.debug("folderIcon " + folderIcon);
            if (folderIcon != null) {
                folderIcon.reloadPreview();
            }
        } else {
            View view = findViewWithTag(info.tag);
            if (view != null) {
                if (!yolo.isCategoryMode()) {
                    Logger.debug("visible false");
                    view.setVisibility(View.VISIBLE);
                } else {
                    Logger.debug("visible true");
                    animateBack(info);
                }
            }
        }

    }

    /**
     * The icon of this page's folder on the pages or in the hotseat, or null.
     */
    private YoloFolderIconView findFolderIcon() {
        FolderInfo thisFolder = (FolderInfo) getTag();
        // The folder's container says whether its icon is on the pages or in the hotseat.
        if (thisFolder.container == -100) {
            return (YoloFolderIconView) yolo.getWorkspace().findViewWithTag(thisFolder);
        } else if (thisFolder.container == -101) {
            return (YoloFolderIconView) yolo.getHotseat().findViewWithTag(thisFolder);
        }
        return null;
    }

    /**
     * An item of the pages, held over this page's folder until the page opened, goes into the
     * folder.
     */
    private void dropIntoFolder(ItemInfo item) {
        YoloFolderIconView folderIcon = findFolderIcon();
        CellLayout from = yolo.getCellLayout(item.container, item.screen);
        // Gives up unless the folder icon and the source cell layout are both found and the icon
        // accepts the item.
        if (folderIcon == null || from == null || !folderIcon.acceptDrop(item)) {
            return;
        }
        Workspace.dropInto(folderIcon, item, from.getChildAt(item.cellX, item.cellY));
        getAdapter().notifyDataSetChanged();
    }

    public void removeData(Object tag) {
        int itemPosition = ((DragAdapter) getAdapter()).getItemPosition(tag);
        ((DragAdapter) getAdapter()).removeItem(itemPosition);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDragStart(DragObject source, Object info, int dragAction) {

    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public boolean isDragEnabled() {
        return yolo.isCategoryMode();
    }

    @Override
    public void animateBack(DragInfo info) {
        // A child with this tag must be on screen, since its location and size are used without a
        // null check.
        View view = findViewWithTag(info.tag);
        yolo.getDragLayer().getLocationInLayer(view, location);
        if (movementEngine == null) {
            movementEngine = new DragAnimationListener(yolo.getDragLayer(), yolo.getDragController());
        }
        movementEngine.setTarget(info.item);
        movementEngine.setOverlayView(view);
        // Centres the dragged item horizontally over the view and aligns it with the view's top
        // padding. Example: view at x 300, width 120, item width 80 gives target x 300 + 20 = 320.
        movementEngine.animateTo(location[0] + (view.getWidth() - info.item.getWidth()) / 2,
                location[1] + view.getPaddingTop(), 500f, this);
        // This view is the animation listener, and its onEnd clears the scheduler's animators and
        // rebinds the adapter.
        dragHelper.addAnimator(movementEngine);
        dragHelper.start();
    }

    @Override
    public void onDragStarted(DragInfo info) {

    }

    @Override
    public void onDragDropped(DragInfo info) {
        // No view with this tag means the item comes from outside this grid, so it is handled as a
        // drop into this page's folder.
        View view = findViewWithTag(info.tag);
        if (view == null) {
            dropIntoFolder((ItemInfo) info.tag);
            return;
        }
        View anotherView = findSwapTarget(info.item, view);
        if (anotherView == null) return;
        swapViews(anotherView, view);
        int left = anotherView.getLeft();
        int top = anotherView.getTop();
        int bottom = anotherView.getBottom();
        // The dragged view jumps to the swap target's spot at once, while swapViews animates the
        // other view into the dragged one's old spot.
        view.layout(left, top, left + view.getWidth(), top + view.getHeight());
    }

    //swap view position
    private void swapViews(View view1, View view2) {
        // The dragged view's spot is read before anything moves and becomes the destination of
        // view1's animation.
        int x = view2.getLeft();
        int y = view2.getTop();
        ((DraggableView) view1).setEngine(dragHelper);
        ((DraggableView) view1).getMovementEntity().moveTo(view1.getLeft(), view1.getTop(), x, y, 600f);
        dragHelper.addAnimator(((DraggableView) view1).getMovementEntity());
        dragHelper.start();
        // swap item in adapter
        int fromPosition = ((DragAdapter) getAdapter()).getItemPosition(view1.getTag());
        int toPosition = ((DragAdapter) getAdapter()).getItemPosition(view2.getTag());
        ((DragAdapter) getAdapter()).onItemMove(fromPosition, toPosition);
    }

    /**
     * Returns the first child in layout order that is not the dragged view, is draggable per the
     * adapter, is not already moving and overlaps source; otherwise null.
     */
    private View findSwapTarget(AnimatedItem source, View draggedView) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            DraggableView child = (DraggableView) getChildAt(i);
            if (child != draggedView && ((DraggableAdapter) getAdapter()).isDraggable(child) && !child.getMovementEntity().isMoving() && overlapsTarget(child, source)) {
                return (View) child;
            }
        }
        return null;
    }

    protected boolean overlapsTarget(DraggableView view, View target) {
        yolo.getDragLayer().getLocationInLayer(((View) view), location);
        tmpRect.set(location[0], location[1], location[0] + ((View) view).getWidth(), location[1] + ((View) view).getHeight());
        return isOverlapping(tmpRect, target);
    }

    public boolean isOverlapping(Rect rectPosition, View view) {
        // Centres are compared with a tolerance of 70% of the view's half size on each axis, and
        // the view's centre uses its translation but not its left or top. Half sizes use integer
        // division. Example: width 100 gives tolerance 35, so centres 30 apart overlap and 40
        // apart do not.
        float x = view.getTranslationX() + view.getWidth() / 2;
        float y = view.getTranslationY() + view.getHeight() / 2;

        float rectX = rectPosition.left + rectPosition.width() / 2;
        float rectY = rectPosition.top + rectPosition.height() / 2;

        return Math.abs(rectX - x) <= view.getWidth() / 2 * 0.7f && Math.abs(rectY - y) <= view.getHeight() / 2 * 0.7f;
    }

    @Override
    public void onDragExited(DragInfo info) {

    }

    @Override
    public void onDragMoved(DragInfo info, PointF position) {

    }

    @Override
    public boolean acceptsDrop(DragInfo info) {
        // Accepts only drops whose target has already been set to this view.
        return info.dropTarget == this;
    }

    @Override
    public void onDropFinished() {

    }

    @Override
    public void getDropBounds(Rect bounds) {
        yolo.getDragLayer().getRectInLayer(this, bounds);
    }

    @Override
    public boolean advance(long deltaTime) {
        return false;
    }

    /**
     * Every child must implement DraggableView; it gets a pooled movement entity on attach and
     * gives it back on detach.
     */
    @Override
    public void onChildViewAttachedToWindow(View child) {
        ((DraggableView) child).setMovementEntity((MovementEntity) movementPool.obtain());
    }

    @Override
    public void onChildViewDetachedFromWindow(View child) {
        DraggableView view = (DraggableView) child;
        if (view.getMovementEntity() != null) {
            movementPool.release(view.getMovementEntity());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached page is not offered as a drag source.
        yolo.getDragController().addDragSource(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        yolo.getDragController().removeDragSource(this);
    }

    @Override
    public void onStart(SceneNode animatedItem, Animation params) {

    }

    @Override
    public void onProgress(SceneNode animatedItem, float progress, Animation params) {

    }

    @Override
    public void onEnd(SceneNode animatedItem, Animation params) {
        // After the return animation the scheduler's animators are cleared, it stops if idle, and
        // the whole grid is rebound.
        animatedItem.clearAnimations();
        dragHelper.clearAnimators();
        dragHelper.stopIfIdle();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = e.getX();
                float upY = e.getY();

                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);

                // A tap is a down and an up less than 15 pixels apart on both axes, and only a tap
                // makes the launcher interactive again. Example: down at (100, 100) and up at
                // (110, 112) counts; up at (100, 116) does not.
                if (deltaX < 15 && deltaY < 15) {
                    ((Launcher) getContext()).setInteractive(true);
                }
                break;
        }
        return result;
    }

    /**
     * Supplies the per-view draggable check that findSwapTarget casts the adapter to; subclasses
     * still implement DragAdapter's item methods.
     */
    public static abstract class DraggableAdapter extends RecyclerView.Adapter implements DragAdapter {

        public boolean isDraggable(DraggableView view) {
            return view.isDraggable();
        }
    }

}
