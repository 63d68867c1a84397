package unnamed;

/**
 * Keeps movement entities of one scheduler for reuse.
 */
public class MovementPool extends ObjectPool<MovementEntity> {

    private final FrameScheduler scheduler;

    public MovementPool(FrameScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    protected MovementEntity create() {
        return new MovementEntity(scheduler);
    }
}
