package unnamed;

/**
 * A boost icon that BoostMonitor hides while the boost screen shows its own donut in its place.
 */
public interface BoostIconTarget {
    void hide();

    void show();
}
