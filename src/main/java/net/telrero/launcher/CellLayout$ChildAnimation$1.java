package net.telrero.launcher;

import android.animation.ValueAnimator;

final class CellLayout$ChildAnimation$1 implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout.ChildAnimation target;
    
    CellLayout$ChildAnimation$1(CellLayout.ChildAnimation animation) {
        target = animation;
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = ((Float) animator.getAnimatedValue()).floatValue();
        float progress = value;
        // Once repeating in mode 0, translation is pinned at the final delta. With value 0.25,
        // initDeltaX 0 and finalDeltaX 10, X is 2.5 normally but 10 after a repeat.
        if (target.mode == 0 && target.repeating) {
            progress = 1.0F;
        }
        float translationX = progress * target.finalDeltaX + (1.0F - progress) * target.initDeltaX;
        float translationY = progress * target.finalDeltaY + (1.0F - progress) * target.initDeltaY;
        // the scale always follows the raw animated value
        float scale = value * target.finalScale + (1.0F - value) * target.initScale;
        target.child.setTranslationX(translationX);
        target.child.setTranslationY(translationY);
        target.child.setScaleX(scale);
        target.child.setScaleY(scale);
    }
}
