/*
 * Flips pages 180 degrees about their vertical center, keeping only a page within half a page of
 * rest in view and moving the others far off screen.
 */
package unnamed;

import android.view.View;

public class FlipTransition extends TransitionEffect {

    public FlipTransition() {
        super("flip");
    }

    @Override
    public void applyTransition(View page, int position, float offset, float density, boolean me) {
        // Clamps offset into [-1, 1], so the rotation stays within ±180 degrees.
        offset = Math.max(-1.0f, Math.min(1.0f, offset));

        final float rotation = -180f * offset;

        page.setCameraDistance(cameraDistance * density);
        page.setPivotX(page.getMeasuredWidth() * 0.5f);
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setRotationY(rotation);

        // Past ±0.5 the page is turned beyond 90 degrees; it is then parked ten widths to the left
        // instead of following the scroll.
        if (!(offset >= -0.5f && offset <= 0.5f)) {
            page.setTranslationX(page.getMeasuredWidth() * -10);
        } else {
            page.setTranslationX(page.getMeasuredWidth() * offset);
            // Only sets VISIBLE when needed, so a page hidden elsewhere is shown again once it is
            // back in the central range.
            if (page.getVisibility() != View.VISIBLE) {
                page.setVisibility(View.VISIBLE);
            }
        }
    }

}
