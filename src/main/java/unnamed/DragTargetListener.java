package unnamed;

/**
 * Told of a drag on a bribeza DragLayer as the dragged item moves over it and is released.
 */
public interface DragTargetListener {
    boolean isDropEnabled();

    void onDragEnter(DragItem dragItem);

    void onDragOver(DragItem dragItem);

    void onDragExit(DragItem dragItem);

    void onDrop(DragItem dragItem);

    void onDragEnd(DragItem dragItem);
}
