package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Loads app icons as bitmaps of the launcher's icon size.
 */
public class IconCache {
    public final IconPack iconPack;
    private final Context context;

    public IconCache(Context context) {
        this.context = context;
        iconPack = new IconPack(context.getResources());
    }

    public Bitmap getIcon(Intent intent) {
        final PackageManager pm = context.getPackageManager();
        final ResolveInfo info = pm.resolveActivity(intent, 0);
        final Drawable d = info != null ? info.loadIcon(pm) : pm.getDefaultActivityIcon();
        return BootUtils.createIconBitmap(d, context, intent.getComponent());
    }

    /**
     * Fills a package's title and icon from its application; unknown packages keep the name.
     */
    public void fillPackageItem(String packageName, AppQuery user, boolean useLowRes, PackageWidgetItem item) {
        final PackageManager pm = context.getPackageManager();
        try {
            android.content.pm.ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            item.title = app.loadLabel(pm);
            item.icon = BootUtils.createIconBitmap(app.loadIcon(pm), context, null);
        } catch (PackageManager.NameNotFoundException e) {
            item.title = packageName;
        }
    }

    /**
     * The icons of the current icon pack; a resource id of 0 means the pack has none.
     */
    public static class IconPack {
        public final Resources resources;
        public int plusIconResId;

        IconPack(Resources resources) {
            this.resources = resources;
        }
    }
}
