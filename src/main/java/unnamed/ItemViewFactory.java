package unnamed;

import android.view.View;
import android.view.ViewGroup;

import net.telrero.launcher.Launcher;

/**
 * Makes the view of a home widget item from its view type. No widget kind is bound to a type yet:
 * the item model has no widget items, so every type gives null.
 */
public class ItemViewFactory {
    private final Launcher launcher;

    public ItemViewFactory(Launcher launcher) {
        this.launcher = launcher;
    }

    public View createView(ActivityResultEvent item) {
        return createView(ItemTypeResolver.instance.typeOf(item), null);
    }

    public View createView(int type, ViewGroup parent) {
        return null;
    }
}
