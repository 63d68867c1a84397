/*
 * Turns each page about a vertical edge by up to 90 degrees while sliding it by its own width
 * times the offset, so pages revolve like a carousel.
 */
package unnamed;

import android.view.View;

public class CarouselTransition extends TransitionEffect {

    public CarouselTransition() {
        super("carousel");
    }

    @Override
    public void applyTransition(View view, int position, float offset, float cameraDistance, boolean me) {
        // Offset 1 gives 90 degrees; the rotation is applied negated, so positive offsets turn the
        // page by -90.
        float rotation = 90f * offset;
        view.setCameraDistance(TransitionEffect.cameraDistance * cameraDistance);
        view.setTranslationX(view.getMeasuredWidth() * offset);
        // me picks the pivot: the right edge when true, the left edge otherwise.
        view.setPivotX(me ? view.getMeasuredWidth() : 0);
        view.setPivotY(view.getMeasuredHeight() / 2);
        view.setRotationY(-rotation);
    }

}
