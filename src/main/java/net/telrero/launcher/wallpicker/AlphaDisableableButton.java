/*
 * Shows the disabled state by fading. setEnabled(false) sets alpha to disabledAlpha, and
 * setEnabled(true) restores it to 1. Every constructor chains to the three-argument one, so each
 * instance gets a hardware layer that the alpha is applied to.
 */
package net.telrero.launcher.wallpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class AlphaDisableableButton extends Button {
    /**
     * Static and shared by every instance; a change takes effect on each button at its next
     * setEnabled call.
     */
    public static float disabledAlpha = .4f;

    public AlphaDisableableButton(Context context) {
        this(context, null);
    }

    public AlphaDisableableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaDisableableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1);
        } else {
            setAlpha(disabledAlpha);
        }
    }
}
