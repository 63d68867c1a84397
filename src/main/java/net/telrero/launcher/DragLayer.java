package net.telrero.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DragController2;
import unnamed.DragUtils;

/**
 * The launcher's root view, above the pages, hotseat and panels. While a drag runs it takes the
 * touches and hands them to the drag controller.
 */
public class DragLayer extends InsettableFrameLayout {
    private DragController2 dragController;
    private boolean blockTouch;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(DragController2 dragController) {
        this.dragController = dragController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return blockTouch || dragController != null && dragController.onInterceptTouchEvent(ev)
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return blockTouch || dragController != null && dragController.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /**
     * While blocked, every touch stops here.
     */
    public void setBlockTouch(boolean block) {
        blockTouch = block;
    }

    /**
     * The view's top left corner in this layer, with the scale it is drawn at.
     */
    public float getLocationInLayer(View child, int[] loc) {
        loc[0] = 0;
        loc[1] = 0;
        return DragUtils.getScaleAndLocation(child, this, loc, false);
    }

    public void getRectInLayer(View child, Rect r) {
        int[] loc = new int[2];
        float scale = getLocationInLayer(child, loc);
        r.set(loc[0], loc[1], (int) (loc[0] + scale * child.getWidth()), (int) (loc[1] + scale * child.getHeight()));
    }
}
