/*
 * A TextView that sets an OpenSans light-bold typeface, fetched by file path through
 * TypefaceCache, when it is constructed.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.TypefaceCache;

public class YoloNormalText extends TextView {

    public YoloNormalText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface customTypeface = TypefaceCache.loadTypeface("fonts/OpenSans-Light-bold.ttf", context);
        setTypeface(customTypeface);
    }
}
