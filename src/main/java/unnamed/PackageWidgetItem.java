/*
 * Holds one package as a heading in the widget list: its package name, an icon, a ready flag, and
 * the display title that WidgetsModel derives from the inherited title. toString prints the
 * inherited ItemInfo placement fields, but not the package name or icon.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Arrays;

public class PackageWidgetItem extends ItemInfo
{

    /**
     * Package-private; WidgetsModel creates one for each package name it groups.
     */
    PackageWidgetItem(String packageName) {
        this.packageName = packageName;
    }
    public Bitmap icon;
    public boolean ready;
    public String packageName;
    public String displayTitle;
    int flags = 0;
    @Override
    public String toString() {
        return new StringBuilder()
                .append("PackageItemInfo(title=").append(title)
                .append(" id=").append(id)
                .append(" type=").append(itemType)
                .append(" container=").append(container)
                .append(" screen=").append(screen)
                .append(" cellX=").append(cellX)
                .append(" cellY=").append(cellY)
                .append(" spanX=").append(spanX)
                .append(" spanY=").append(spanY)
                .append(" dropPos=").append(Arrays.toString(dropPos))
                .append(" user=").append(user)
                .append(")").toString();
    }
}
