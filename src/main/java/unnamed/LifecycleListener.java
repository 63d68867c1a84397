/*
 * Callback pair with one method for start and one for stop.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
