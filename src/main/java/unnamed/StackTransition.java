/*
 * Stacks pages: the moving page slides, shrinks toward 74 percent along an eased curve, and fades.
 * The me flag picks which side of the offset range drives translation and scale: positive offsets
 * when true, negative when false. Fully transparent pages are parked far off screen, and visible
 * ones are made VISIBLE again.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import net.telrero.launcher.CellLayout;

public class StackTransition extends TransitionEffect {
    private SoftEdgeInterpolator curve;
    private DecelerateInterpolator decelerate;
    /**
     * AccelerateInterpolator(0.9) returns x to the power 1.8, e.g. 0.5 gives about 0.287.
     */
    protected AccelerateInterpolator accelerate;

    public StackTransition() {
        super("stack");
        this.curve = new SoftEdgeInterpolator(0.5f);
        this.decelerate = new DecelerateInterpolator(4.0f);
        this.accelerate = new AccelerateInterpolator(0.9f);
    }

    @Override
    public void applyTransition(View page, int position, float offset, float density, boolean me) {
        // pt1 keeps only the positive part of offset and pt2 only the negative part; e.g. offset
        // -0.4 gives pt1 0 and pt2 -0.4, so with me true the page stays put at full size.
        float pt1 = Math.max(0.0f, offset);
        float pt2 = Math.min(0.0f, offset);
        final float translation;
        final float scale;

        float curveOut;
        if (me) {
            translation = page.getMeasuredWidth() * pt1;
            curveOut = curve.getInterpolation(Math.abs(pt1));
        } else {
            translation = page.getMeasuredWidth() * pt2;
            curveOut = curve.getInterpolation(Math.abs(pt2));
        }

        // Blends 1 toward 0.74 by curveOut; e.g. offset 0.5 with me true gives curveOut (1 -
        // 0.5/1.0) / (1 - 0.5/1.5) = 0.75, so scale = 0.25 + 0.555 = 0.805.
        scale = 1.0f - curveOut + curveOut * 0.74f;

        float alpha;
        // The page on its driven side fades with the accelerating curve; e.g. me true and offset
        // 0.5 give alpha about 0.287.
        if (me && offset > 0) {
            alpha = accelerate.getInterpolation(1.0f - Math.abs(pt1));
        } else if (!me && offset < 0) {
            alpha = accelerate.getInterpolation(1.0f - Math.abs(offset));
        } else {
            // DecelerateInterpolator(4) returns 1 - (1 - x) to the power 8, so the page stays
            // nearly opaque until offset is close to 1; e.g. offset 0.2 gives about 1.0, and
            // offset 1 gives 0.
            alpha = decelerate.getInterpolation(1.0f - offset);
        }

        page.setTranslationX(translation);
        page.setScaleX(scale);
        page.setScaleY(scale);

        // For a CellLayout only its shortcuts-and-widgets child fades, not the page itself.
        if (page instanceof CellLayout) {
            ((CellLayout) page).getShortcutsAndWidgets().setAlpha(alpha);
        } else {
            page.setAlpha(alpha);
        }

        // An alpha of exactly zero parks the page ten widths to the left; each call sets the
        // translation again first, so the page returns as soon as alpha is nonzero.
        if (alpha == 0f) {
            page.setTranslationX(page.getMeasuredWidth() * -10);
        } else if (page.getVisibility() != View.VISIBLE) {
            page.setVisibility(View.VISIBLE);
        }
    }

}
