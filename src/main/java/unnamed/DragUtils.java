package unnamed;

import android.view.View;

/**
 * Positions of views inside an ancestor layer.
 */
public class DragUtils {

    /**
     * Adds the position of descendant inside root to coord and returns the product of the scales
     * on the way; with includeRootScroll the root's own scroll is taken off too.
     */
    public static float getScaleAndLocation(View descendant, View root, int[] coord, boolean includeRootScroll) {
        float[] pt = {coord[0], coord[1]};
        float scale = 1f;
        View v = descendant;
        while (v != root && v != null) {
            pt[0] = pt[0] * v.getScaleX() + v.getLeft() + v.getTranslationX() - (v == descendant ? 0 : v.getScrollX());
            pt[1] = pt[1] * v.getScaleY() + v.getTop() + v.getTranslationY() - (v == descendant ? 0 : v.getScrollY());
            scale *= v.getScaleX();
            Object parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        if (includeRootScroll && root != null) {
            pt[0] -= root.getScrollX();
            pt[1] -= root.getScrollY();
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }
}
