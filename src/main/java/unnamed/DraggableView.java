package unnamed;

import android.graphics.Rect;

import net.bribeza.ui.dragrecycleview.DragLayer;

/**
 * A list child that can be dragged and moved to another slot; its movement entity lays it out
 * while it moves.
 */
public interface DraggableView extends AnimationListener {
    void setEngine(FrameScheduler engine);

    void setMovementEntity(MovementEntity movementEntity);

    MovementEntity getMovementEntity();

    void getDragBounds(DragLayer dragLayer, Rect bounds);

    void setPosition(int position);

    int getItemPosition();

    boolean isDraggable();
}
