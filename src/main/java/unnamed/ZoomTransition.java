/*
 * Scales a page with its distance from rest: zoom-in shrinks it by up to 20 percent, while
 * zoom-out grows it by up to 10 percent and also shifts it.
 */
package unnamed;

import android.view.View;

public class ZoomTransition extends TransitionEffect {
    private boolean isIn;

    public ZoomTransition(boolean isIn) {
        super(isIn ? "zoom-in" : "zoom-out");
        this.isIn = isIn;
    }

    @Override
    public void applyTransition(View view, int position, float offset, float density, boolean me) {
        // Offset 0.5 gives 0.9 for zoom-in and 1.05 for zoom-out.
        float scale = 1.0f + (isIn ? -0.2f : 0.1f) * Math.abs(offset);

        if (!isIn) {
            // Zoom-out shifts opposite to the offset by a tenth of the width; e.g. width 1000 and
            // offset 0.5 give -50.
            view.setTranslationX(view.getMeasuredWidth() * 0.1f * -offset);
        }

        view.setScaleX(scale);
        view.setScaleY(scale);
    }

}
