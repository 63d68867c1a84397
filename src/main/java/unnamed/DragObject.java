package unnamed;

/**
 * Where a launcher drag comes from: the view or pane that started it.
 */
public interface DragObject {
}
