/*
 * Holds three int values for one quick setting entry: a normal icon, an active-state icon and a
 * title resource id, taken by the constructor in that order.
 */
package net.telrero.launcher.yolomodel;

public class QuickSettingModel {
    private int icon;
    private int iconActive;
    private int titleResId;

    public QuickSettingModel(int icon, int iconActive, int titleResId) {
        this.icon = icon;
        this.iconActive = iconActive;
        this.titleResId = titleResId;
    }

    public int getIconActive() {
        return iconActive;
    }

    public void setIconActive(int iconActive) {
        this.iconActive = iconActive;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }
}
