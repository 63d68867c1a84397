/*
 * A frame layout that can be checked and reports the check as the state_checked drawable state, so
 * selector drawables can style the checked look. The drawable state is rebuilt only when the
 * checked value actually changes.
 */
package net.telrero.launcher.wallpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
    boolean checked;
    private static final int[] checkedStateSet = {
            android.R.attr.state_checked
    };

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, which avoids a needless drawable refresh.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks the superclass for one extra slot so mergeDrawableStates has room for the single
        // entry in checkedStateSet; without it the merge could overrun the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }
}
