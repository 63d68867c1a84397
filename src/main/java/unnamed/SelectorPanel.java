/*
 * A full-screen overlay around a DataSelectorView. The selector reports each pick to this panel,
 * which removes itself from its parent before it passes the position and item on to its Listener.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.telrero.launcher.yoloview.setting.DataSelectorView;

/**
 * Overlay holding a DataSelectorView. A pick is handed to the listener and closes the panel.
 */
public class SelectorPanel extends FrameLayout implements DataSelectorView.OnItemSelectListener {

    private final DataSelectorView dataSelectorView;
    private final Listener listener;

    public SelectorPanel(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        dataSelectorView = new DataSelectorView(context, null);
        dataSelectorView.setOnItemSelect(this);
        addView(dataSelectorView);
    }

    public DataSelectorView getDataSelectorView() {
        return dataSelectorView;
    }

    public void show(ViewGroup root) {
        // Because of the parent check, calling show again while the panel is attached does
        // nothing, even with a different root.
        if (getParent() == null) {
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onItemSelected(int position, SettingItem model) {
        ((ViewGroup) getParent()).removeView(this);
        listener.onSelectionChanged(position, model);
    }

    public interface Listener {
        void onSelectionChanged(int position, SettingItem item);
    }
}
