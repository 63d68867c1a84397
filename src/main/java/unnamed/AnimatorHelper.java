package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    /**
     * Animates the float property of the view to the values.
     */
    public static ObjectAnimator createAnimator(View view, String property, float[] values) {
        return ObjectAnimator.ofFloat(view, property, values);
    }
}
