/*
 * Squeezes a page horizontally as it scrolls, pinning it at its left edge for negative offsets and
 * its right edge otherwise, so it folds toward that edge.
 */
package unnamed;

import android.view.View;

public class AccordionTransition extends TransitionEffect {

    public AccordionTransition() {
        super("accordion");
    }

    @Override
    public void applyTransition(View page, int position, float offset, float density, boolean me) {
        // Width shrinks linearly with distance from rest: offset ±0.5 gives half width, and ±1
        // collapses it to nothing.
        page.setScaleX(1.0f - Math.abs(offset));
        page.setPivotX(offset < 0 ? 0 : page.getMeasuredWidth());
        page.setPivotY(page.getMeasuredHeight() / 2f);
    }

}
