/*
 * Receives a non-null result on the main thread after a task finishes.
 */
package unnamed;

public interface ResultCallback<R> {
    void onResult(R result);
}
