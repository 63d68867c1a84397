/*
 * Callbacks for a layout's size changes, visibility changes and finish.
 */
package unnamed;

public interface LayoutListener {
    void onSizeChanged(int w, int h);

    void onVisibilityChanged(boolean visible);

    void onFinish();
}
