/*
 * Base for page scroll effects: each subclass carries a name and sets view properties on a page
 * for a given scroll offset. fromName maps a stored name to a new effect instance. cameraDistance
 * is a shared base value that some effects multiply by their fourth argument.
 */
package unnamed;

import android.view.View;

public abstract class TransitionEffect {
    /**
     * Public and static, so a change reaches every effect that reads it on its next apply.
     */
    public static float cameraDistance = 6500;

    private final String name;

    public TransitionEffect(String name) {
        this.name = name;
    }

    /**
     * Returns a new instance on each call; none and any unrecognised name give null, and a null
     * name throws NullPointerException. Each matched name equals the one the chosen subclass
     * passes to super, e.g. cube-in gives CubeTransition(true), whose name is cube-in.
     */
    public static TransitionEffect fromName(String name) {
        TransitionEffect effect = null;

        if (!name.equals("none")) {
            if (name.equals("zoom-in")) {
                effect = new ZoomTransition(true);
            } else if (name.equals("zoom-out")) {
                effect = new ZoomTransition(false);
            } else if (name.equals("cube-in")) {
                effect = new CubeTransition(true);
            } else if (name.equals("cube-out")) {
                effect = new CubeTransition(false);
            } else if (name.equals("rotate-up")) {
                effect = new RotateTransition(true);
            } else if (name.equals("rotate-down")) {
                effect = new RotateTransition(false);
            } else if (name.equals("stack")) {
                effect = new StackTransition();
            } else if (name.equals("accordion")) {
                effect = new AccordionTransition();
            } else if (name.equals("flip")) {
                effect = new FlipTransition();
            } else if (name.equals("cylinder-in")) {
                effect = new CylinderTransition(true);
            } else if (name.equals("cylinder-out")) {
                effect = new CylinderTransition(false);
            } else if (name.equals("carousel")) {
                effect = new CarouselTransition();
            } else if (name.equals("overview")) {
                effect = new OverviewTransition();
            } else if (name.equals("cross")) {
                effect = new CrossTransition();
            }
        }

        return effect;
    }

    /**
     * The effects treat offset 0 as the page at rest and roughly -1 to 1 as the scroll range; the
     * fourth argument scales cameraDistance where an effect sets one, and the flag picks a side in
     * effects that use it.
     */
    public abstract void applyTransition(View page, int position, float offset, float density, boolean left);
}
