/*
 * Swings pages through up to 12.5 degrees about a pivot far above the page (rotate-up) or below it
 * (rotate-down), while sliding them with the scroll, so pages travel along a wide arc.
 */
package unnamed;

import android.view.View;

public class RotateTransition extends TransitionEffect {
    private boolean isUp;

    public RotateTransition(boolean isUp) {
        super(isUp ? "rotate-up" : "rotate-down");
        this.isUp = isUp;
    }

    @Override
    public void applyTransition(View page, int position, float offset, float density, boolean me) {
        final float rotation = (isUp ? 12.5f : -12.5f) * offset;
        final float translation = page.getMeasuredWidth() * offset;
        // half of the maximum 12.5 degree rotation
        double halfAngle = Math.toRadians(6.25);
        // Half the page width divided by tan(6.25°), about 9.13 half widths; e.g. width 1000 puts
        // the pivot about 4566 px from the edge.
        final float pivot = ((page.getMeasuredWidth() * 0.5f) / ((float) Math.tan(halfAngle)));

        page.setPivotX(page.getMeasuredWidth() * 0.5f);

        if (isUp) {
            // A negative pivotY places the pivot above the top edge; rotate-down measures the same
            // distance below the bottom edge.
            page.setPivotY(-pivot);
        } else {
            page.setPivotY(page.getMeasuredHeight() + pivot);
        }

        page.setRotation(rotation);
        page.setTranslationX(translation);
    }

}
