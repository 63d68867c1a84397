/*
 * Shifts each child's margins by the change in system window insets. The last insets are
 * remembered so later calls add only the difference instead of the full insets again. The insets
 * are then consumed, so they do not reach the children.
 */
package net.telrero.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Keeps its children clear of the system bars by adding the window insets to their margins.
 */
public class InsettableFrameLayout extends FrameLayout {
    protected final Rect insets = new Rect();

    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        Rect newInsets = new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Example: a top inset going from 0 to 63 adds 63 to a 10 px top margin, giving 73; a
            // later call with 63 again adds nothing.
            lp.leftMargin += newInsets.left - insets.left;
            lp.topMargin += newInsets.top - insets.top;
            lp.rightMargin += newInsets.right - insets.right;
            lp.bottomMargin += newInsets.bottom - insets.bottom;
            child.setLayoutParams(lp);
        }
        insets.set(newInsets);
        return windowInsets.consumeSystemWindowInsets();
    }
}
