/*
 * Keeps a view shifted by a chosen top and left offset from where layout last placed it.
 * onViewLayout records the laid-out position and reapplies the offsets, so it must run after each
 * layout pass; otherwise the offsets are measured from a stale position. The setters store a new
 * offset and move the view only when the value changes.
 */
package unnamed;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewParent;

public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int offsetTop;
    private int offsetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void onViewLayout() {
        // Now grab the intended top
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        // And offset it as needed
        applyOffsets();
    }

    private void applyOffsets() {
        // The view moves by the wanted offset minus the offset it already has. For example, with
        // layoutTop 100 and the view at 110, a new offset of 25 moves it by 15, to 125.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));

        // Before M, also refresh the view and its parent
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The view and its parent are both refreshed, the parent only when it is itself a
            // View.
            refreshView(view);
            final ViewParent parent = view.getParent();
            if (parent instanceof View) {
                refreshView((View) parent);
            }
        }
    }

    /**
     * Returns true only when the value changed and the view was moved.
     */
    public boolean setTopAndBottomOffset(int offsetTop) {
        if (this.offsetTop != offsetTop) {
            this.offsetTop = offsetTop;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setLeftAndRightOffset(int offsetLeft) {
        if (this.offsetLeft != offsetLeft) {
            this.offsetLeft = offsetLeft;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    private static void refreshView(View view) {
        // Alpha is changed and then set back, so the view registers a property change but ends at
        // its old alpha.
        final float alpha = ViewCompat.getAlpha(view);
        ViewCompat.setAlpha(view, alpha + 1.0f);
        ViewCompat.setAlpha(view, alpha);
    }
}
