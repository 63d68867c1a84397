package unnamed;

/**
 * Told when the minute ticks or the clock is set.
 */
public interface TimeTickListener {
    void updateClock();
}
