/*
 * A paged view base that applies a pluggable transition effect to its pages while scrolling, and
 * registers itself with TransitionEffectManager in init so it is told when the effect changes.
 * screenScrolled fades neighbouring pages and hands each visible page's scroll progress to the
 * current effect. The shared flag effectApplied records whether the last pass used an effect, so
 * that after the effect is removed the pages are reset to an identity transform once.
 * setTransitionEffect runs the same reset at once whenever an effect had been applied.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.SmoothPagedView;

import unnamed.TransitionEffect;
import unnamed.TransitionEffectListener;
import unnamed.TransitionEffectManager;

public abstract class YoloPagedView extends SmoothPagedView implements TransitionEffectListener {

    public YoloPagedView(Context context) {
        super(context, null);
    }

    public YoloPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoloPagedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        TransitionEffectManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public void setScrollProgress(float mapX) {
        super.setScrollProgress(mapX);
    }

    /**
     * Applies the fade and the transition effect to every visible page, or
     * resets the pages once an effect has been removed.
     */
    @Override
    public void screenScrolled(int delta) {
        // Captured before the loop so the flag written at the end reflects this pass.
        boolean effectRequired = transitionEffect != null;
        if (fadeInAdjacentScreens || effectRequired || effectApplied) {
            for (int i = 0; i < getChildCount(); i++) {
                final View v = getPageAt(i);
                if (v == null) {
                    continue;
                }
                if (v.getVisibility() == View.VISIBLE) {
                    float mapi = getScrollProgress(delta, v, i);
                    if (fadeInAdjacentScreens) {
                        // Fade falls off with distance from centre; e.g. a progress of -0.3 gives
                        // alpha 0.7.
                        setChildAlpha(v, 1f - Math.abs(mapi));
                    }

                    if (transitionEffect != null) {
                        transitionEffect.applyTransition(v, i, mapi, density, isRtl());
                    } else {
                        if (effectApplied) {
                            // Resets the pivot to the page centre and clears rotation, scale and
                            // translation, undoing whatever the effect last set.
                            v.setPivotX(0.5f * v.getMeasuredWidth());
                            v.setPivotY(0.5f * v.getMeasuredHeight());

                            v.setRotation(0);
                            v.setRotationX(0);
                            v.setRotationY(0);
                            v.setScaleX(1);
                            v.setScaleY(1);
                            v.setTranslationX(0f);
                            v.setTranslationY(0f);
                            v.setVisibility(View.VISIBLE);
                            setChildAlpha(v, 1f);
                        }
                    }
                }
            }
        }
        // The next pass resets pages only if this pass used an effect.
        effectApplied = effectRequired;
    }

    /**
     * Whether the layout is right-to-left.
     */
    public boolean isRtl() {
        return rtl;
    }

    /**
     * Sets the alpha of a page.
     */
    public void setChildAlpha(View v, float alpha) {
        v.setAlpha(alpha);
    }

    @Override
    public void setTransitionEffect(TransitionEffect effect) {
        transitionEffect = effect;
        // Unlike screenScrolled, this resets every page, including hidden ones, and marks that no
        // effect is applied.
        if (effectApplied) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getPageAt(i);
                if (v == null) {
                    continue;
                }
                v.setPivotX(0.5f * v.getMeasuredWidth());
                v.setPivotY(0.5f * v.getMeasuredHeight());

                v.setRotation(0);
                v.setRotationX(0);
                v.setRotationY(0);
                v.setScaleX(1);
                v.setScaleY(1);
                v.setTranslationX(0f);
                v.setTranslationY(0f);
                v.setVisibility(View.VISIBLE);
                setChildAlpha(v, 1f);
            }
            effectApplied = false;
        }
    }
}
