/*
 * Starts a workspace page drag once a horizontal move passes a scaled touch slop. On the custom
 * content page, that page's callbacks can refuse the drag through canScrollBy. onPointerMoved
 * checks the pointer and viewport before handing off to startDrag, which switches the shared
 * scroll state into dragging.
 */
package net.telrero.launcher.yolo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.telrero.launcher.Workspace;

public class InterceptWorkSpace extends Workspace {

    public InterceptWorkSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPointerMoved(MotionEvent event, float pointerIndex) {
        // findPointerIndex returns -1 when the active pointer is absent from this event, and the
        // move is then ignored.
        int pointerColumnIndex = event.findPointerIndex(activePointerId);
        if (pointerColumnIndex != -1) {
            float x = event.getX(pointerColumnIndex);
            float y = event.getY(pointerColumnIndex);
            if (isTouchPointInViewport((int) x, (int) y)) {
                int xDiff = (int) Math.abs(x - lastMotionX);
                // The parameter scales the slop: with touchSlop 8 and factor 1.0, a 9-pixel move
                // starts the drag and an 8-pixel move does not.
                boolean xMoved = xDiff > Math.round(touchSlop * pointerIndex);
                if (xMoved) {
                    if (isOnCustomContent()) {
                        // the custom content page, when shown, decides whether the drag may start
                        if (getCustomContentCallbacks().canScrollBy(xDiff)) {
                            startDrag(x);
                        }
                    } else {
                        startDrag(x);
                    }
                }
            }
        }
    }

    /**
     * Accumulates the distance moved, clears the sub-pixel remainder, records the current scroll
     * position as touchX and stamps the smoothing time before signalling that scrolling began.
     */
    private void startDrag(float x) {
        touchState = 1;
        totalMotionX += Math.abs(this.lastMotionX - x);
        this.lastMotionX = x;
        lastMotionXRemainder = 0;
        touchX = getViewportOffsetX() + getScrollX();
        // nanoTime divided by 1E09 gives the time in seconds as a float.
        smoothingTime = System.nanoTime() / 1E09F;
        onScrollInteractionBegin();
        pageBeginMoving();
    }
}
