/*
 * Builds a 0-to-1 animator that reveals a view through a growing or shrinking rounded outline
 * while cancelling its elevation shadow. An OutlineRoundRectProvider is installed when the
 * animation starts and resized on each frame. When it ends, the given final provider replaces it
 * and clipping is turned off again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(21)
public class ElevationAnimators {
    /**
     * Uses the background outline as the provider restored when the animation ends.
     */
    public static ValueAnimator createElevationAnimator(View view, int transitionX, int transitionY, float transitionStartRadius, float transitionEndRadius) {
        return createElevationAnimatorWithProvider(view, transitionX, transitionY, transitionStartRadius, transitionEndRadius, ViewOutlineProvider.BACKGROUND);
    }
    public static ValueAnimator createElevationAnimatorWithProvider(View view, int transitionX, int transitionY, float transitionStartRadius, float transitionEndRadius, final ViewOutlineProvider finalProvider) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        final OutlineRoundRectProvider outlineProvider =
                new OutlineRoundRectProvider(transitionX, transitionY, transitionStartRadius, transitionEndRadius);
        // Read once here, so an elevation change made before the animator starts is not reflected
        // in the offset.
        final float elevation = view.getElevation();

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(true);
                // A negative translationZ equal to the elevation brings the view's z to zero,
                // which hides its shadow during the reveal.
                view.setTranslationZ(-elevation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setOutlineProvider(finalProvider);
                view.setClipToOutline(false);
                view.setTranslationZ(0);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction, from 0 to 1, drives the radius, and invalidateOutline makes the
                // view ask the provider for the new outline.
                float value = animation.getAnimatedFraction();
                outlineProvider.updateOutline(value);
                view.invalidateOutline();
                // Older platforms also need a full invalidate to redraw the clipped area.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    view.invalidate();
            }
        });
        return animator;
    }
}
