/*
 * ListView that measures itself to the full height of all its rows, so it never needs to scroll
 * itself, and writes that height into its layout params.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView extends ListView {
    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every row is laid out
        int wrapContentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits
        // of the int.
        super.onMeasure(widthMeasureSpec, wrapContentHeightMeasureSpec);
        // Storing the measured height in the layout params makes later layouts use the full
        // content height. This needs the view to already have layout params from a parent.
        getLayoutParams().height = getMeasuredHeight();
    }
}
