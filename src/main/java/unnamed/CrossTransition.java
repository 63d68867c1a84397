/*
 * Spins each page about its vertical center by up to 90 degrees while translating it with the
 * scroll and fading it toward a floor of 0.2 alpha.
 */
package unnamed;

import android.view.View;

import net.telrero.launcher.CellLayout;

public class CrossTransition extends TransitionEffect {

    public CrossTransition() {
        super("cross");
    }

    @Override
    public void applyTransition(View page, int position, float offset, float cameraDistance, boolean me) {
        final float factor = 0.8f;
        float alpha = 1.0f - Math.abs(offset);
        // Maps 1..0 into 1.0..0.2; e.g. offset 0.5 gives 0.5, then 0.2 + 0.5 * 0.8 = 0.6. Offsets
        // beyond ±1 drop it below 0.2.
        alpha = 0.2f + (alpha * factor);

        page.setTranslationX(page.getMeasuredWidth() * offset);
        page.setPivotX(page.getMeasuredWidth() * 0.5f);
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setRotationY(-offset * 90f);

        // For a CellLayout only its shortcuts-and-widgets child fades, so the page itself keeps
        // full alpha.
        if (page instanceof CellLayout) {
            ((CellLayout) page).getShortcutsAndWidgets().setAlpha(alpha);
        } else {
            page.setAlpha(alpha);
        }
    }

}
