/*
 * ImageView whose height is always its measured width times aspectRatio; the height spec is
 * ignored.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PigxuImageView extends ImageView {

    /**
     * The field is static and shared by all instances. Every constructor call resets it, which
     * overwrites any value set earlier.
     */
    public static  float aspectRatio = 0.5f;
    public PigxuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aspectRatio=0.48828125f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1024 * 0.48828125 gives height 500. The fraction is truncated by the int
        // cast.
        int height = (int) (width * aspectRatio);

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
