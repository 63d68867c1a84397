package unnamed;

/**
 * An item LauncherOverlayCallbacks.getPredictedItems offers for the pages.
 */
public interface WorkspaceItem {
}
