/*
 * Callback told which Theme was selected.
 */
package unnamed;

public interface ThemeSelectListener {
    void onSelected(Theme theme);
}
