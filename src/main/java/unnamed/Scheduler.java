/*
 * Posts Runnables through post2, reports whether it is running, and pauses.
 */
package unnamed;

public interface Scheduler {

	public boolean post2(Runnable r);

	public boolean isRunning();

	public void pause();
}
