package unnamed;

/**
 * A drop target that follows the dragged item over it and takes the drop.
 */
public interface DropListener {
    void onDragEnter(DropEvent event);

    void onDragOver(DropEvent event);

    void onDragExit(DropEvent event);

    void onDrop(DragObject source, Object item, int dragAction);

    /**
     * The dragged item and the finger's place in the drag layer.
     */
    class DropEvent {
        public Object item;
        public int x;
        public int y;
    }
}
