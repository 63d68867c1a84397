/*
 * Plain TextView subclass with only the XML inflation constructor, adding no behavior of its own.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SettingTextViewPreview extends TextView {

    public SettingTextViewPreview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
