package unnamed;

/**
 * Steps its scheduler by one frame and posts itself again while the scheduler runs.
 */
public class FrameTask implements Runnable {

    private final Scheduler scheduler;

    public FrameTask(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.pause();
        // A frame may stop the scheduler, and then no further frame is posted.
        if (scheduler.isRunning()) {
            scheduler.post2(this);
        }
    }
}
