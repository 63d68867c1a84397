package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import net.telrero.launcher.DragLayer;

/**
 * The launcher's drag: a picture of the dragged view follows the finger over the drag layer, the
 * drop listener under it is told as the item enters, moves over and leaves it, and takes the drop.
 */
public class DragController2 {

    /**
     * Told when a drag starts and ends, whether or not the item comes over it.
     */
    public interface DropTarget {
        boolean isDropEnabled();

        void onDragStart(DragObject source, Object info, int dragAction);

        void onDragFinished();

        default boolean isDeleteZone() {
            return false;
        }

        default boolean isPinned() {
            return false;
        }

        default float getIntrinsicIconScaleFactor() {
            return 1f;
        }

        /**
         * Told when the drag ends: the view it was dropped on (or null) and whether the drop held.
         */
        default void onDragEvent(View dropTarget, DragSource.DragInfo info, boolean isStart, boolean isSuccess) {
        }

        default void onDragEnd() {
        }
    }

    public interface DragListener {
        void onDragCompleted(DragObject source, Object dropTarget, int dropSuccess);

        void onRemove();
    }

    private final DragLayer dragLayer;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private final ArrayList<DragSource> dragSources = new ArrayList<>();
    private DragSource.DragInfo dragInfo;
    private DragSource overSource;
    private AnimatedItem returningImage;
    private final DropListener.DropEvent event = new DropListener.DropEvent();
    private final int[] location = new int[2];
    private final Rect hitRect = new Rect();
    private DragObject source;
    private View dragView;
    private AnimatedItem dragImage;
    private DropListener overTarget;
    private int offsetX;
    private int offsetY;

    public DragController2(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public void addDragSource(DragSource source) {
        dragSources.add(source);
    }

    public void removeDragSource(DragSource source) {
        dragSources.remove(source);
    }

    /**
     * The picture that flew back to its place leaves the layer.
     */
    public void onDragAnimationFinished() {
        if (returningImage != null) {
            dragLayer.removeView(returningImage);
            returningImage = null;
        }
    }

    public void addDragListener(DragListener listener) {
        listeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        listeners.remove(listener);
    }

    public boolean isDragging() {
        return dragView != null;
    }

    /**
     * Lifts the view: it hides and its picture follows the finger from where the view is.
     */
    public void startDrag(View view, Object item, DragObject source, int touchX, int touchY) {
        this.source = source;
        dragView = view;
        event.item = item;
        dragLayer.getLocationInLayer(view, location);
        offsetX = touchX - location[0];
        offsetY = touchY - location[1];
        Bitmap picture = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        dragImage = new AnimatedItem(dragLayer.getContext());
        dragImage.setImageBitmap(picture);
        dragLayer.addView(dragImage, new DragLayer.LayoutParams(view.getWidth(), view.getHeight()));
        view.setVisibility(View.INVISIBLE);
        dragInfo = new DragSource.DragInfo();
        dragInfo.tag = item;
        dragInfo.item = dragImage;
        if (source instanceof DragSource) {
            ((DragSource) source).onDragStarted(dragInfo);
        }
        for (DropTarget target : new ArrayList<>(dropTargets)) {
            target.onDragStart(source, item, 0);
        }
        moveTo(touchX, touchY);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean dragging = isDragging();
        // an event taken from a child reaches no onTouchEvent: a finger lifted so ends the drag here
        if (dragging && ev.getAction() == MotionEvent.ACTION_UP) {
            onTouchEvent(ev);
        }
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(x, y);
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(null, false);
                break;
        }
        return true;
    }

    private void moveTo(int x, int y) {
        event.x = x;
        event.y = y;
        dragImage.setTranslationX(x - offsetX);
        dragImage.setTranslationY(y - offsetY);
        DropListener target = findDropTarget(x, y);
        if (target != overTarget) {
            if (overTarget != null) overTarget.onDragExit(event);
            if (target != null) target.onDragEnter(event);
            overTarget = target;
        }
        if (target != null) target.onDragOver(event);
        DragSource over = findDragSource(x, y);
        if (overSource != null && over != overSource) overSource.onDragExited(dragInfo);
        overSource = over;
        if (over != null) over.onDragMoved(dragInfo, new PointF(x, y));
    }

    private DragSource findDragSource(int x, int y) {
        for (DragSource s : dragSources) {
            if (s.isDragEnabled() && ((View) s).isShown()) {
                s.getDropBounds(hitRect);
                if (hitRect.contains(x, y)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The enabled drop listener whose view holds the point; later targets lie above earlier ones.
     */
    private DropListener findDropTarget(int x, int y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (target instanceof DropListener && target instanceof View && target.isDropEnabled()
                    && ((View) target).isShown()) {
                dragLayer.getRectInLayer((View) target, hitRect);
                if (hitRect.contains(x, y)) {
                    return (DropListener) target;
                }
            }
        }
        return null;
    }

    /**
     * A drag source under the finger takes the drop before the drop listeners.
     */
    private void drop() {
        if (overSource != null) {
            if (overTarget != null) overTarget.onDragExit(event);
            dragInfo.dropTarget = (View) overSource;
            boolean accepted = overSource.acceptsDrop(dragInfo);
            if (accepted) overSource.onDragDropped(dragInfo);
            overSource.onDropFinished();
            endDrag(overSource, accepted);
            return;
        }
        DropListener target = overTarget;
        if (target != null) {
            target.onDragExit(event);
            target.onDrop(source, event.item, 0);
        }
        endDrag(target, target != null);
    }

    private void endDrag(Object target, boolean success) {
        if (target == null && overTarget != null) {
            overTarget.onDragExit(event);
        }
        // A failed drag from an enabled source flies back to its place; its view shows on landing.
        boolean flyBack = !success && source instanceof DragSource && ((DragSource) source).isDragEnabled();
        if (flyBack) {
            returningImage = dragImage;
            ((DragSource) source).animateBack(dragInfo);
        } else {
            dragLayer.removeView(dragImage);
            if (dragView.getParent() != null) {
                dragView.setVisibility(View.VISIBLE);
            }
        }
        DragObject from = source;
        DragSource.DragInfo info = dragInfo;
        View dropView = target instanceof View ? (View) target : null;
        dragView = null;
        dragImage = null;
        overTarget = null;
        source = null;
        overSource = null;
        dragInfo = null;
        for (DropTarget t : new ArrayList<>(dropTargets)) {
            t.onDragFinished();
            t.onDragEvent(dropView, info, false, success);
            t.onDragEnd();
        }
        // a source that flew the item back above is told only of a drop that held
        if (success && from instanceof DropTarget && !dropTargets.contains(from)) {
            ((DropTarget) from).onDragEvent(dropView, info, false, true);
        }
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragCompleted(from, target, success ? 1 : 0);
        }
    }
}
