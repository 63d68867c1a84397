/*
 * Contract for setting row views, which SettingAdapter binds to one SettingItem at a time.
 */
package unnamed;

public interface SettingRowView {
    void reset();
    void bind(SettingItem item);
}
