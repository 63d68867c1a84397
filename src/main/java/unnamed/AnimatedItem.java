package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * The picture of a dragged item in the drag layer; it can be moved and scaled while animating.
 */
public class AnimatedItem extends ImageView {
    public AnimatedItem(Context context) {
        super(context);
    }

    /** Landed: the item's own view shows again in its place. */
    public void onAnimationFinished() {
        setVisibility(GONE);
    }
}
