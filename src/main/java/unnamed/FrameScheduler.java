/*
 * Drives per-frame animation for a host. SceneNode animators live in a copy-on-write list, so
 * adding or removing one during a frame does not disturb that pass. The host is held weakly, so
 * the scheduler does not keep it alive. start posts a FrameTask through the host. pause performs
 * one frame step: it advances each animator and the host by the time since the previous step, and
 * invalidates the host if anything changed. post2 and removeCallback keep running and
 * lastFrameTime in step with the FrameTask being posted or removed.
 */
package unnamed;

import android.graphics.Canvas;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameScheduler implements Scheduler {
    private CopyOnWriteArrayList<SceneNode> animators;
    private WeakReference<Host> host;
    private FpsCounter2 fpsCounter;
    private FrameTask frameTask;
    private long lastFrameTime;
    private boolean needsInvalidate;
    private boolean changed;
    private long elapsedTime;
    private boolean running;
    private boolean fpsEnabled;

    public FrameScheduler(Host host) {
        this.host = new WeakReference<Host>(host);
        initState();
    }

    private void initState() {
        frameTask = new FrameTask(this);
        lastFrameTime = System.currentTimeMillis();
        animators = new CopyOnWriteArrayList<SceneNode>();
        running = false;
        fpsCounter = new FpsCounter2();
    }

    public void start() {
        if (!running) {
            running = true;
            post2(frameTask);
        }
    }

    public void stop() {
        running = false;
        if (fpsEnabled)
            fpsCounter.logFps();

        if (host.get() != null) {
            removeCallback(frameTask);
        }
    }

    public void stopIfIdle()
    {
        if (animators.size() == 0)
            stop();
    }

    @Override
    public void pause() {
        // Elapsed time counts from the end of the previous step, or from the last post or removal
        // of the FrameTask.
        elapsedTime = System.currentTimeMillis() - lastFrameTime;

        for (SceneNode animator : animators) {
            // changed is overwritten for each animator, but needsInvalidate stays true once any
            // one of them reports a change.
            changed = animator.update(elapsedTime);
            if (changed)
                needsInvalidate = true;
        }

        // If the host has been collected, changed keeps the last animator's result.
        if (host.get() != null)
            changed = host.get().advance(elapsedTime);

        if (changed)
            needsInvalidate = true;

        lastFrameTime = System.currentTimeMillis();

        if (needsInvalidate && host.get() != null)
            host.get().invalidate();

        if (fpsEnabled)
            fpsCounter.recordFrame(elapsedTime);

        needsInvalidate = false;
    }

    @Override
    public boolean post2(Runnable action) {
        boolean isHostValid = false;
        if (host.get() != null) {
            isHostValid = host.get().post(action);
            if (action instanceof FrameTask) {
                // Resetting the clock on post keeps idle time before a restart out of the next
                // step's elapsed time.
                lastFrameTime = System.currentTimeMillis();
                running = true;
            }
        }
        return isHostValid;
    }

    public boolean removeCallback(Runnable action) {
        if (action != null) {
            if (action instanceof FrameTask) {
                lastFrameTime = System.currentTimeMillis();
                running = false;
            }
        }
        return host.get() != null ? host.get().removeCallbacks(action) : false;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    /**
     * Removing first keeps each animator listed once and moves a re-added one to the end, so it
     * updates and draws last, on top.
     */
    public void addAnimator(SceneNode animator) {
        this.animators.remove(animator);
        this.animators.add(animator);
    }

    public List<SceneNode> getAnimators() {
        return this.animators;
    }

    public void removeAnimator(SceneNode animator) {
        this.animators.remove(animator);
    }

    public void clearAnimators() {
        for (SceneNode animator : animators) {
            animator.clear();
        }
        this.animators.clear();
    }

    public void drawAnimators(Canvas canvas) {
        for (SceneNode animator : animators) {
            animator.render(canvas);
        }
    }


    public static interface Host {
        void invalidate();

        boolean post(Runnable action);

        boolean removeCallbacks(Runnable action);

        boolean advance(long timePassed);
    }

}
