/*
 * SettingItem that also carries a mutable display string; the constructor's label argument becomes
 * that text.
 */
package unnamed;

public class TextSettingItem extends SettingItem{
    private String text;
    public TextSettingItem(SettingGroup.SettingType preference, int labelRes, int iconRes,String label, Preference2 preferenceRef) {
        super(preference, labelRes, iconRes, preferenceRef);
        this.text = label;
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
