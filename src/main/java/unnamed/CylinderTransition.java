/*
 * Tilts pages by up to 12.5 degrees about a vertical pivot that slides across the page with the
 * offset; isIn picks the sign of the tilt.
 */
package unnamed;

import android.view.View;

public class CylinderTransition extends TransitionEffect {
    private boolean isIn;

    public CylinderTransition(boolean isIn) {
        super(isIn ? "cylinder-in" : "cylinder-out");
        this.isIn = isIn;
    }

    @Override
    public void applyTransition(View cell, int position, float offset, float cameraDistance, boolean left) {
        float rotation = (isIn ? 12.5f : -12.5f) * offset;
        // The pivot x runs from 0 at offset -1, through the center at 0, to the full width at 1;
        // e.g. width 1000 and offset 0.5 give 750.
        float translation = (1.0f + offset) * cell.getMeasuredWidth() * 0.5f;

        cell.setPivotX(translation);
        cell.setPivotY(cell.getMeasuredHeight() * 0.5f);
        cell.setRotationY(rotation);
    }

}
