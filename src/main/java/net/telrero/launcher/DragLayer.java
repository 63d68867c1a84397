package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The launcher's root view, above the pages, hotseat and panels.
 */
public class DragLayer extends InsettableFrameLayout {

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
