package unnamed;

/**
 * Stands in for the soldavio tracking SDK's event kinds.
 */
public enum TrackEvent {
    TRACK_INSTALL
}
