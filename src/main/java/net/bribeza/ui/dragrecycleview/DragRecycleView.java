/*
 * A RecyclerView that acts as a drop target for items dragged through a DragLayer. While an item
 * hovers, onDragOver finds the first overlapping child and animates it into the dragged view's
 * slot on a frame scheduler, then reports the move to the adapter. When a drag ends, an item
 * marked deleted is removed; any other item is handed back to the layer's startDrag. Attached
 * children take a movement entity from a pool and return it on detach. The adapter must extend
 * DragRecycleViewAdapter, every child must be a DraggableView, and setDragLayer must precede
 * attachment.
 */
package net.bribeza.ui.dragrecycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DebugLog2;
import unnamed.DragAdapter;
import unnamed.DragTargetListener;
import unnamed.DraggableView;
import unnamed.DragItem;
import unnamed.MovementEntity;
import unnamed.MovementPool;
import unnamed.FrameScheduler;

/**
 * RecyclerView whose items can be reordered or deleted by dragging them over a {@link DragLayer}.
 */
public class DragRecycleView extends RecyclerView implements RecyclerView.OnChildAttachStateChangeListener, DragTargetListener, DragLayer.DragLayerListener, FrameScheduler.Host {
    private Rect tmpRect;
    private DragLayer dragLayer;
    private boolean editMode;
    /**
     * Child count cached by findTargetChild on each search.
     */
    private int childCount;
    private static final String TAG = DragRecycleView.class.getName();
    /**
     * Scheduler that drives the children's move animations, with this view as its host.
     */
    private final FrameScheduler motionEngine = new FrameScheduler(this);
    private int[] location;
    private final MovementPool entityPool = new MovementPool(motionEngine);
    private DragLayer.DragLayerListener listener;

    public DragRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tmpRect = new Rect();
        this.location = new int[2];
        addOnChildAttachStateChangeListener((RecyclerView.OnChildAttachStateChangeListener) this);
    }

    public void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
        // The layer's drag-done events come back to onDragDone on this view.
        this.dragLayer.setDragDoneListener((DragLayer.DragLayerListener) this);
    }

    public void setCallback(DragLayer.DragLayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Any other adapter is rejected, including null, because instanceof is false for null.
        if (adapter instanceof DragRecycleViewAdapter) {
            super.setAdapter(adapter);
            return;
        }
        throw new RuntimeException("adapter should implement DragRecycleViewAdapter");
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void onDragEnter(DragItem dragItem) {
    }

    @Override
    public void onDrop(DragItem dragItem) {
        View receiver = dragItem.getDragView();
        // The dropped view is passed back to the layer, which starts a new drag for the same item
        // from the view's resolved location.
        dragLayer.startDrag(dragItem, receiver);
        Log.d(TAG, "onDrop" + dragItem);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers as a drop target, so the drag layer must already be set by attach time.
        dragLayer.addDragListener((DragTargetListener) this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dragLayer.removeDragListener(this);
    }

    @Override
    public void onDragEnd(DragItem dragItem) {
        if (dragItem.isDeleted()) {
            deleteItem(dragItem.getDragView());
            dragLayer.resetDrag();
            return;
        }
        onDrop(dragItem);
    }

    @Override
    public void onDragOver(DragItem dragItem) {
        View view;
        // Targets are searched only while the list is idle, that is, not scrolling or settling.
        if (getScrollState() == 0) {
            View drop = findTargetChild(dragItem);
            if (drop != null) {
                int top = drop.getTop();
                int bottom = drop.getBottom();
                if (top < 0 && canAutoScroll()) {
                    smoothScrollToPosition(((DragAdapter) getAdapter()).getItemPosition(drop.getTag()));
                } else if (bottom > getHeight() && canAutoScroll()) {
                    smoothScrollToPosition(((DragAdapter) getAdapter()).getItemPosition(drop.getTag()));
                } else {
                    // The target child animates toward the dragged view's current spot, and the
                    // dragged view is laid out at the target's old left and top, captured before
                    // the animation starts.
                    view = dragItem.getDragView();
                    animateToPosition(drop, view);
                    int left = drop.getLeft();
                    view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
                }
            }
        }
    }

    private boolean canAutoScroll() {
        return false;
    }

    private void animateToPosition(View target, View source) {
        int end_x = source.getLeft();
        int end_y = source.getTop();
        ((DraggableView) target).setEngine(motionEngine);
        ((DraggableView) target).getMovementEntity().moveTo(target.getLeft(), target.getTop(), end_x, end_y, 600);
        motionEngine.addAnimator(((DraggableView) target).getMovementEntity());
        motionEngine.start();
        // The origin position is read before setPosition overwrites it, so the adapter receives
        // the real old and new indices.
        int originPosition = ((DraggableView) target).getItemPosition();
        int newPosition = ((DragAdapter) getAdapter()).getItemPosition(source.getTag());
        ((DraggableView) target).setPosition(newPosition);
        ((DragAdapter) getAdapter()).onItemMove(originPosition, newPosition);
    }

    private View findTargetChild(DragItem dragItem) {
        this.childCount = getChildCount();
        for (int i = 0; i < this.childCount; i++) {
            DraggableView child = ((DraggableView) getChildAt(i));
            // Returns the first match in child order. It skips the dragged view itself, views the
            // adapter calls non-draggable, and children still animating, so a moving child is not
            // swapped again.
            if (child != dragItem.getDragView() && ((DragRecycleView.DragRecycleViewAdapter) getAdapter()).isDraggable(child) && !child.getMovementEntity().isMoving() && isOverlapping(child, dragItem)) {
                return (View) child;
            }
        }
        return null;
    }

    protected boolean isOverlapping(DraggableView draggableView, DragItem dragItem) {
        // The child's bounds are written in drag-layer coordinates into the reused tmpRect and
        // tested against the dragged item.
        draggableView.getDragBounds(this.dragLayer, this.tmpRect);
        return dragItem.intersects(this.tmpRect);
    }

    @Override
    public void onDragExit(DragItem dragItem) {
    }

    @Override
    public boolean advance(long elapsedRealtime) {
        return false;
    }


    public void setEditMode(boolean edit) {
        this.editMode = edit;
        if (!this.editMode) {
            // Leaving edit mode rebinds every item so views reflect the final order.
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.editMode) {
            // Returning false in edit mode declines the gesture, so the list does not scroll while
            // items are dragged.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void deleteItem(View view) {
        // The position comes from the view's tag through the adapter; after removal the whole data
        // set is rebound.
        int position = ((DragAdapter) getAdapter()).getItemPosition(view.getTag());
        DebugLog2.log(TAG, "delete item " + position);
        ((DragAdapter) getAdapter()).removeItem(position);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onChildViewAttachedToWindow(View child) {
        DraggableView receiver = (DraggableView) child;
        // Each newly attached child gets a pooled movement entity and its current adapter position
        // from its tag.
        MovementEntity entity = (MovementEntity) this.entityPool.obtain();
        receiver.setMovementEntity(entity);
        receiver.setPosition(((DragAdapter) getAdapter()).getItemPosition(child.getTag()));
    }

    @Override
    public void onChildViewDetachedFromWindow(View child) {
        DraggableView receiver = (DraggableView) child;
        // An entity is returned to the pool only if the child holds one.
        if (receiver.getMovementEntity() != null) {
            this.entityPool.release(receiver.getMovementEntity());
        }
    }

    @Override
    public void onDragDone() {
        getAdapter().notifyDataSetChanged();
    }

    public abstract static class DragRecycleViewAdapter extends RecyclerView.Adapter implements DragAdapter {
        public boolean isDraggable(DraggableView draggableView) {
            // By default this defers to the view's own flag; subclasses may override it to apply
            // adapter-level rules.
            return draggableView.isDraggable();
        }
    }
}
