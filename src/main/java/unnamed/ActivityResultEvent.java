/*
 * Builds an event that carries a request code, an Intent and several size values, and judges
 * success from the two spec values instead of a result code.
 */
package unnamed;

import android.content.Intent;

public class ActivityResultEvent extends BaseEvent {

    public static ActivityResultEvent create(int requestCode, Intent data,
                                             int viewWidth, int viewHeight,
                                             int widthSpec, int heightSpec,
                                             int layoutWidth, int layoutHeight) {

        final ActivityResultEvent e = new ActivityResultEvent();

        e.itemType = 2001;
        e.requestCode = requestCode;
        e.data = data;

        e.layoutWidth = layoutWidth;
        e.layoutHeight = layoutHeight;
        e.viewWidth = viewWidth;
        e.viewHeight = viewHeight;
        e.widthSpec = widthSpec;
        e.heightSpec = heightSpec;

        // The minimum specs start equal to the given specs, so the two pairs match until something
        // changes them.
        e.minWidthSpec = widthSpec;
        e.minHeightSpec = heightSpec;

        return e;
    }

    public boolean isResultOk() {
        // True only when both specs are 1; for example, widthSpec 1 with heightSpec 0 gives false.
        return widthSpec == 1 && heightSpec == 1;
    }
}
