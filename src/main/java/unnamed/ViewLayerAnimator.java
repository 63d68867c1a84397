/*
 * Drives Android views from scene-graph animations. Each animator is a SceneNode that draws
 * nothing and lets Animation objects change its alpha and position. onProgress copies those values
 * onto the wrapped View. While an animation runs, the view uses a hardware layer, and start and
 * end events are forwarded to the caller's listener.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

public abstract class ViewLayerAnimator extends SceneNode implements AnimationListener {
    protected View view;
    private AnimationListener listener2;

    @Override
    public void draw(Canvas canvas) {
        // nothing to draw. views are rendering themselves.
    }

    public ViewLayerAnimator(View view, AnimationListener listener) {
        this.view = view;
        // The forwarded listener is called without a null check, so it must be supplied.
        this.listener2 = listener;
    }

    @Override
    public void onStart(SceneNode node, Animation animation) {
        // A hardware layer lets alpha and translation changes redraw from a cached texture instead
        // of redrawing the view every frame; onEnd removes it again.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        listener2.onStart(node, animation);
    }

    @Override
    public void onEnd(SceneNode node, Animation animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        listener2.onEnd(node, animation);
    }

    public static final class AlphaAnimator extends ViewLayerAnimator {
        private final FadeAnimation alphaAnim;

        public AlphaAnimator(View view, float duration, AnimationListener listener) {
            super(view, listener);
            // Created with an empty range; moveTo supplies the real one before each run.
            alphaAnim = new FadeAnimation(this, 0, 0, duration, Interpolators.linear());
            alphaAnim.setListener(this);
        }

        public void moveTo(float from, float to) {
            clearAnimations();
            alphaAnim.setRange(from, to);
            addAnimation(alphaAnim);
        }

        @Override
        public void onProgress(SceneNode node, float progress, Animation animation) {
            view.setAlpha(node.getAlpha());
        }
    }

    public static final class AlphaTranslateAnimator extends ViewLayerAnimator {
        private final MoveAnimation alphaAnim;
        private final FadeAnimation translateAnim;

        public AlphaTranslateAnimator(View view, AnimationListener listener) {
            // Defaults to a duration of 300 and a linear interpolator.
            this(view, listener, 300, null);
        }

        public AlphaTranslateAnimator(View view, AnimationListener listener, float duration, Easing interpolator) {
            super(view, listener);
            if (interpolator == null) {
                interpolator = Interpolators.linear();
            }
            alphaAnim = new MoveAnimation(this, 0, 0, duration, interpolator);
            translateAnim = new FadeAnimation(this, 0, 0, duration, interpolator);
            // Only the MoveAnimation reports to this node, so layer switching, forwarding and
            // onProgress follow its timing; the FadeAnimation has no listener.
            alphaAnim.setListener(this);
        }

        public void animateTo(float moveFrom, float moveTo, float from, float to, float xFrom, float xTo) {
            // Clearing first makes repeated calls restart from the new ranges rather than run
            // alongside old ones. The fade is added first so that it steps before the move, whose
            // progress callback copies the alpha to the view.
            clearAnimations();
            // from, to, xFrom and xTo go to the MoveAnimation's path, while moveFrom and moveTo
            // become the FadeAnimation's range.
            alphaAnim.setPath(from, to, xFrom, xTo);
            translateAnim.setRange(moveFrom, moveTo);
            addAnimation(translateAnim);
            addAnimation(alphaAnim);
        }

        @Override
        public void onProgress(SceneNode node, float progress, Animation animation) {
            view.setAlpha(node.getAlpha());
            view.setTranslationX(node.getX());
            view.setTranslationY(node.getY());
        }
    }

}
