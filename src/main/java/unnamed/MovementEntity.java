package unnamed;

import android.graphics.Canvas;
import android.view.View;

/**
 * Moves an attached view: the node runs a move animation and lays the view out at its position.
 * When the move ends, the node leaves its scheduler.
 */
public class MovementEntity extends SceneNode {

    private final MoveAnimation move;
    private final FrameScheduler scheduler;
    private View view;

    public MovementEntity(final FrameScheduler scheduler) {
        this.scheduler = scheduler;
        move = new MoveAnimation(this, 0, 0, 0);
        move.setListener(new AnimationListener() {
            @Override
            public void onStart(SceneNode target, Animation anim) {
            }

            @Override
            public void onProgress(SceneNode target, float elapsed, Animation anim) {
            }

            @Override
            public void onEnd(SceneNode target, Animation anim) {
                scheduler.removeAnimator(target);
                scheduler.stopIfIdle();
            }
        });
    }

    /**
     * A new view drops the move started for the previous one, which leaves its scheduler.
     */
    public void attachView(View view) {
        clearAnimations();
        scheduler.removeAnimator(this);
        scheduler.stopIfIdle();
        this.view = view;
    }

    public void moveTo(float fromX, float fromY, float toX, float toY, float duration) {
        setPosition(fromX, fromY);
        move.setPath(fromX, fromY, toX, toY);
        move.setDuration(duration);
        addAnimation(move);
    }

    public boolean isMoving() {
        return animations.contains(move) && !move.finished;
    }

    @Override
    protected void onUpdate(long tick) {
        if (view != null && dirty) {
            view.layout((int) x, (int) y, (int) x + view.getWidth(), (int) y + view.getHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The view draws itself.
    }
}
