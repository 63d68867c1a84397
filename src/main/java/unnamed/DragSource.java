package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

/**
 * A pane whose items can be reordered by dragging inside it: the drag controller tells it where the
 * dragged picture is and lets it take the drop, or fly the picture back.
 */
public interface DragSource {
    void onDragStarted(DragInfo info);

    void onDragMoved(DragInfo info, PointF position);

    void onDragExited(DragInfo info);

    boolean acceptsDrop(DragInfo info);

    void onDragDropped(DragInfo info);

    void onDropFinished();

    /** Its bounds in drag-layer coordinates. */
    void getDropBounds(Rect bounds);

    void animateBack(DragInfo info);

    boolean isDragEnabled();

    class DragInfo {
        /** The dragged item. */
        public Object tag;
        /** The picture that follows the finger. */
        public AnimatedItem item;
        /** The drag source the item was released over, or null. */
        public View dropTarget;
    }
}
