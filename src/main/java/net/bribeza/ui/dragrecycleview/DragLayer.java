/*
 * An overlay view group that passes every touch to a DragController, which it creates in init. It
 * provides helpers that resolve a child's scale and location relative to this layer through
 * DragUtils. startDrag resolves the dragged view's location into a shared array, then hands the
 * item, view and location to the controller. Drop-target and drag-done listeners are registered on
 * the controller, so every setter and touch method depends on init having run first.
 */
package net.bribeza.ui.dragrecycleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnebex.canvasanimation.view.AnimationViewGroup;

import unnamed.DragController;
import unnamed.DragTargetListener;
import unnamed.DragUtils;
import unnamed.DragItem;

/**
 * Overlay layer that hosts the dragged views and forwards touches to the drag controller.
 */
public class DragLayer extends AnimationViewGroup {

    private DragController dragController;
    /**
     * Scratch array shared by getScaledBounds and startDrag; each call overwrites what the
     * previous call left.
     */
    private int[] location;

    public void setDragDoneListener(DragLayerListener dragDoneListener) {
        dragController.setDragLayerListener(dragDoneListener);
    }

    public interface DragLayerListener{
        void onDragDone();
    }

    public DragLayer(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        location = new int[2];
        dragController = new DragController(this);
    }

    public void resetDrag(){
        dragController.reset();
    }

    public void setAccesible(boolean enable) {
        dragController.setAccessible(enable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Focus is requested on every intercepted event, before the controller decides.
        this.requestFocus();
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }

    @Override
    public boolean onAnimationFrame(long elapsedRealtime) {
        return false;
    }

    public float getScaledBounds(View child, Rect rect) {
        location[0] = 0;
        location[1] = 0;
        float sx = resolveScaleAt(child, location);
        // The rect is the child's top-left corner in layer coordinates plus its measured size
        // times the scale. A 200x100 child at (10,20) with scale 0.5 gives (10,20,110,70).
        rect.set(location[0],
                location[1],
                (int)(location[0] + sx * child.getMeasuredWidth()),
                (int)(location[1] + sx * child.getMeasuredHeight()));
        return sx;
    }

    public float resetAndResolveScale(View v, int[] xy){
        // Zeroes the array before resolving, whereas resolveScaleAt passes in whatever xy already
        // holds.
        xy[0] = 0;
        xy[1] = 0;
        return resolveScaleAt(v, xy);
    }

    public float resolveScaleAt(View v, int[] xy) {
        return resolveScale(v, xy, false);
    }

    public float resolveScale(View v, int[] xy, boolean clipToParent){
        return DragUtils.getScaleAndLocation(v, this, xy, clipToParent);
    }

    public void startDrag(DragItem dragItem, View view) {
        // Resolves into the shared location array, then passes that array to the controller.
        resetAndResolveScale(view, location);
        dragController.startDrag(dragItem, view, location);
    }

    public void addDragListener(DragTargetListener listener) {
        this.dragController.addTarget(listener);
    }

    public void removeDragListener(DragTargetListener dragTargetListener) {
        this.dragController.removeTarget(dragTargetListener);
    }
}
