package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for the soldavio tracking SDK's queue of tracking tasks that wait for the network.
 */
public class TaskQueue {
    public static BlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<>();
}
