/*
 * The drag state is dragItem, released, overTarget and the last pointer position. startDrag begins
 * a drag, onInterceptTouchEvent claims touches while it is active, and onTouchEvent moves the item
 * and tracks the target under it. UP or CANCEL marks the drag released and calls onDragEnd on all
 * targets. A second startDrag of the same item while released animates it; the animation's onEnd
 * calls reset and then notifies the DragLayer listener.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import net.bribeza.ui.dragrecycleview.DragLayer;

/**
 * Runs a drag on a bribeza DragLayer: the item follows the finger over the layer, the targets are
 * told as it enters, moves over, leaves and is released, and a release over no target deletes it.
 * A startDrag after the release flies the item to the view's place and ends the drag.
 */
public class DragController implements AnimationListener {

    /**
     * A launcher drop: the dragged item, its view and what runs once the drop is shown.
     */
    public static class DragInfo {
        public Object item;
        public View dragView;
        public Runnable postAnimationRunnable;
    }

    private final DragLayer dragLayer;
    private final ArrayList<DragTargetListener> targets = new ArrayList<>();
    /**
     * Reused by findTarget for each target's bounds so that moves allocate nothing.
     */
    private final Rect tmpRect = new Rect();
    private DragLayer.DragLayerListener dragLayerListener;
    private DragItem dragItem;
    private DragTargetListener overTarget;
    /**
     * True from the finger's release until reset. It blocks touch handling and switches startDrag
     * to fly-back mode.
     */
    private boolean released;
    private boolean accessible = true;
    /**
     * The last pointer coordinates; moves apply only deltas, so the item keeps its offset from the
     * finger.
     */
    private float lastX;
    private float lastY;

    public DragController(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public void addTarget(DragTargetListener target) {
        targets.add(target);
    }

    public void removeTarget(DragTargetListener target) {
        targets.remove(target);
    }

    public void setDragLayerListener(DragLayer.DragLayerListener listener) {
        dragLayerListener = listener;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    public void startDrag(DragItem item, View view, int[] location) {
        // Only the same item after release flies back; any other call starts a fresh drag and
        // replaces the current item.
        if (dragItem == item && released) {
            item.animateTo(location[0], location[1], 200, this);
            // The engine has to run for the animation to tick and reach onEnd.
            dragLayer.getEngine().start();
            return;
        }
        dragItem = item;
        released = false;
        item.dragView = view;
        item.deleted = false;
        item.setPosition(location[0], location[1]);
        // The source view is hidden so only the dragged item shows; reset makes it visible again.
        view.setVisibility(View.INVISIBLE);
        dragLayer.getEngine().addAnimator(item);
        dragLayer.invalidate();
    }

    public void reset() {
        if (dragItem != null) {
            dragItem.clearAnimations();
            dragLayer.getEngine().removeAnimator(dragItem);
            // Stops the engine only when nothing else is animating.
            dragLayer.getEngine().stopIfIdle();
            if (dragItem.dragView != null) {
                dragItem.dragView.setVisibility(View.VISIBLE);
            }
        }
        dragItem = null;
        overTarget = null;
        released = false;
        dragLayer.invalidate();
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded even when nothing is intercepted, so the first MOVE delta is measured from the
        // DOWN point.
        lastX = ev.getX();
        lastY = ev.getY();
        // Touches are claimed only while a drag is active and not yet released.
        return accessible && dragItem != null && !released;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!accessible || dragItem == null || released) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // For example, lastX 100 and a move to 130 shift the item by 30.
                dragItem.offset(ev.getX() - lastX, ev.getY() - lastY);
                lastX = ev.getX();
                lastY = ev.getY();
                DragTargetListener target = findTarget();
                // Exit and enter fire only when the target changes, while onDragOver fires on each
                // move over a target.
                if (target != overTarget) {
                    if (overTarget != null) overTarget.onDragExit(dragItem);
                    if (target != null) target.onDragEnter(dragItem);
                    overTarget = target;
                }
                if (target != null) target.onDragOver(dragItem);
                dragLayer.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                released = true;
                DragItem item = dragItem;
                // Only an UP over no target deletes; a CANCEL never does.
                item.deleted = ev.getAction() == MotionEvent.ACTION_UP && findTarget() == null;
                // The copy lets targets add or remove themselves inside onDragEnd. Every target is
                // told, not only the one under the item.
                for (DragTargetListener t : new ArrayList<>(targets)) {
                    t.onDragEnd(item);
                }
                break;
        }
        return true;
    }

    private DragTargetListener findTarget() {
        for (DragTargetListener target : targets) {
            // Only targets that are Views and accept drops count; where bounds overlap, the first
            // added wins.
            if (target instanceof View && target.isDropEnabled()) {
                dragLayer.getScaledBounds((View) target, tmpRect);
                if (dragItem.intersects(tmpRect)) {
                    return target;
                }
            }
        }
        return null;
    }

    @Override
    public void onStart(SceneNode target, Animation anim) {
    }

    @Override
    public void onProgress(SceneNode target, float elapsed, Animation anim) {
        // The layer is redrawn on each animation frame so the flying item moves visibly.
        dragLayer.invalidate();
    }

    @Override
    public void onEnd(SceneNode target, Animation anim) {
        // Resetting before onDragDone means the listener sees a cleared controller with the source
        // view visible again.
        reset();
        if (dragLayerListener != null) {
            dragLayerListener.onDragDone();
        }
    }
}
