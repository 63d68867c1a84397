/*
 * Draws the dragged view at this node's position and can fly the node to a point. animateTo reuses
 * one MoveAnimation after clearing the node's other animations. The listener set in the
 * constructor forwards each start, progress and end of that move first to the overridable
 * onAnimation hooks, then to the listener given to the latest animateTo. intersects tests a
 * rectangle against the view's box at (x, y), or against the bare point when no view is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The node that follows a drag: it draws the dragged view at its position and can fly to a point.
 */
public class DragItem extends SceneNode {
    View dragView;
    boolean deleted;
    /**
     * Built once and reused by every animateTo, which resets it and gives it a new path and
     * duration each time.
     */
    private final MoveAnimation move = new MoveAnimation(this, 0, 0, 0);
    private AnimationListener listener;

    public DragItem() {
        move.setListener(new AnimationListener() {
            @Override
            public void onStart(SceneNode target, Animation anim) {
                onAnimationStart(target, anim);
                if (listener != null) listener.onStart(target, anim);
            }

            @Override
            public void onProgress(SceneNode target, float elapsed, Animation anim) {
                onAnimationUpdate(target, elapsed, anim);
                if (listener != null) listener.onProgress(target, elapsed, anim);
            }

            @Override
            public void onEnd(SceneNode target, Animation anim) {
                onAnimationEnd(target, anim);
                if (listener != null) listener.onEnd(target, anim);
            }
        });
    }

    public View getDragView() {
        return dragView;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * With no view the node counts as a point, truncated to ints. With a view, the box runs from
     * (x, y) by the view's size: x=10, y=20 with a 50x40 view gives (10, 20, 60, 60).
     */
    public boolean intersects(Rect rect) {
        if (dragView == null) {
            return rect.contains((int) x, (int) y);
        }
        return Rect.intersects(rect, new Rect((int) x, (int) y,
                (int) x + dragView.getWidth(), (int) y + dragView.getHeight()));
    }

    /**
     * Moves from the current position to (toX, toY) in duration ms.
     */
    public void animateTo(float toX, float toY, float duration, AnimationListener listener) {
        // Replaces any earlier listener, so only the listener from the latest call hears later
        // callbacks of move.
        this.listener = listener;
        // Clears the node's other animations so that this move is not run alongside them.
        clearAnimations();
        move.reset();
        // The path starts from the node's current x and y, so a flight started again midway goes
        // on from where the node stands.
        move.setPath(x, y, toX, toY);
        move.setDuration(duration);
        addAnimation(move);
    }

    public void onAnimationStart(SceneNode node, Animation animation) {
    }

    public void onAnimationUpdate(SceneNode node, float progress, Animation animation) {
    }

    public void onAnimationEnd(SceneNode node, Animation animation) {
    }

    @Override
    public void draw(Canvas canvas) {
        if (dragView != null) {
            // save and restore keep the translation from reaching whatever is drawn on the canvas
            // afterwards.
            canvas.save();
            canvas.translate(x, y);
            dragView.draw(canvas);
            canvas.restore();
        }
    }
}
