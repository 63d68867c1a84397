package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A launchable activity as the package manager lists it.
 */
public class AppInfo extends ItemInfo {
    public Intent intent;
    public ComponentName componentName;
    public Bitmap iconBitmap;
    public int flags;

    /**
     * A new shortcut to this app, to be placed on a page or in a folder.
     */
    public BaseEvent getEvent() {
        BaseEvent event = new BaseEvent();
        event.itemType = 0;
        event.title = title;
        event.intent = new Intent(intent);
        event.iconBitmap = iconBitmap;
        event.flags = flags;
        event.user = user;
        return event;
    }
}
