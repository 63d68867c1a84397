package unnamed;

import net.telrero.launcher.R;

/**
 * The preview icon of a home widget item inside a folder.
 */
public class ResultIcons {
    public static int iconFor(ActivityResultEvent event) {
        return R.drawable.ic_yolo_add;
    }
}
