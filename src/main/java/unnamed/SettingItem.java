/*
 * Fixed description of one settings row: its SettingType, its label and icon resource ids, and the
 * Preference2 it edits, which may hold any value type.
 */
package unnamed;

public class SettingItem {
    private int labelRes;
    private int iconRes;
    /**
     * Row type returned by getType; the Preference2 itself is held in preferenceRef.
     */
    private SettingGroup.SettingType preference;
    private Preference2 preferenceRef;

    public SettingItem(SettingGroup.SettingType preference, int labelRes, int iconRes, Preference2 preferenceRef) {
        this.preference = preference;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.preferenceRef = preferenceRef;
    }



    public Preference2 getPreference() {
        return preferenceRef;
    }

    public SettingGroup.SettingType getType() {
        return preference;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
