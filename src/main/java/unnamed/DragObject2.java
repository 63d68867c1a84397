package unnamed;

/**
 * What LauncherOverlayCallbacks.getDragObject hands the launcher; no callbacks supply one yet.
 */
public interface DragObject2 {
}
