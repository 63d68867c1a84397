/*
 * Shrinks and fades a page by up to 10 percent as it leaves rest; the change is eased and reaches
 * its limit at an offset of 0.3.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class OverviewTransition extends TransitionEffect {
    private AccelerateDecelerateInterpolator interpolator;

    public OverviewTransition() {
        super("overview");
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public void applyTransition(View page, int position, float offset, float density, boolean me) {
        // Offset is capped at 0.3 and scaled to 0..1 before easing: offset 0.15 gives 0.5, eased
        // to 0.5, so scale 0.95; any offset of 0.3 or more gives 0.9.
        float scale = 1.0f - 0.1f * interpolator.getInterpolation(Math.min(0.3f, Math.abs(offset)) / 0.3f);

        page.setPivotX(offset < 0 ? 0 : page.getMeasuredWidth());
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha reuses the scale value, so the page dims to no less than 0.9.
        page.setAlpha(scale);
    }

}
