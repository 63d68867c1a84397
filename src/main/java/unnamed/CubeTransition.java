/*
 * Rotates a page about its left edge for negative offsets and its right edge otherwise. isIn sets
 * the direction of rotation, so neighbouring pages look like faces of a cube.
 */
package unnamed;

import android.view.View;

public class CubeTransition extends TransitionEffect {
    private boolean isIn;

    public CubeTransition(boolean isIn) {
        super(isIn ? "cube-in" : "cube-out");
        this.isIn = isIn;
    }

    @Override
    public void applyTransition(View view, int position, float offset, float cameraDistance, boolean left) {
        // Offset 0.5 gives 45 degrees for cube-in and -45 for cube-out.
        float rotation = (isIn ? 90.0f : -90.0f) * offset;

        // Only cube-in sets the camera distance; cube-out leaves whatever distance the view
        // already has.
        if(isIn)
            view.setCameraDistance(TransitionEffect.cameraDistance * cameraDistance);

        view.setPivotX(offset < 0 ? 0 : view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setRotationY(rotation);
    }

}
