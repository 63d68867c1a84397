/*
 * Holds a widget provider's metadata and workspace spans for a widget that is not yet placed, plus
 * the options and host view that a binder fills in later.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;
import android.os.Bundle;
import android.os.Parcelable;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.LauncherAppWidgetProviderInfo;

/**
 * Represents a widget that can be bound to the workspace.
 */
public class PendingWidgetInfo extends ItemInfo2 {
  public int icon;
  public Bundle savedState = null;
  public AppWidgetHostView hostView;
  public LauncherAppWidgetProviderInfo providerInfo;
  public int minWidth;
  public int minHeight;
  public int minResizeWidth;
  public int minResizeHeight;
  public int previewImage;

  public PendingWidgetInfo(Launcher launcher, LauncherAppWidgetProviderInfo info,
                           Parcelable preview) {
    // Custom widgets get item type 5 and other widgets get 4; the binder also skips binding for
    // custom widgets.
    if (info.isCustomWidget) {
      itemType = 5;
    } else {
      itemType = 4;
    }

    providerInfo = info;
    user = AppWidgetManagerHelper.getInstance(launcher).getUser(info);

    componentName = info.provider;
    minWidth = info.minWidth;
    minHeight = info.minHeight;
    minResizeWidth = info.minResizeWidth;
    minResizeHeight = info.minResizeHeight;
    previewImage = info.previewImage;
    icon = info.icon;
    // The spans come from the provider info measured against the launcher, not from the raw
    // minimum sizes copied above.
    spanX = info.getSpanX(launcher);
    spanY = info.getSpanY(launcher);
    minSpanX = info.getMinSpanX(launcher);
    minSpanY = info.getMinSpanY(launcher);
  }

  @Override
  public String toString() {
    return String.format("PendingAddWidgetInfo package=%s, name=%s",
                         componentName.getPackageName(), componentName.getShortClassName());
  }
}
