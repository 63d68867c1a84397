/*
 * Subclasses TextView with only the constructor used when inflating from an XML layout.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class InstallButton extends TextView {

    public InstallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
