package net.telrero.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CellLayout$ChildAnimation$2 extends AnimatorListenerAdapter {
    final CellLayout.ChildAnimation target;
    
    CellLayout$ChildAnimation$2(CellLayout.ChildAnimation animation) {
        target = animation;
    }
    
    /**
     * Each repeat restarts translation from zero offset and scale from the current children scale,
     * and sets repeating for the update listener.
     */
    @Override
    public final void onAnimationRepeat(Animator animator) {
        target.initDeltaX = 0.0F;
        target.initDeltaY = 0.0F;
        target.initScale = target.outer.getChildrenScale();
        target.repeating = true;
    }
}
