package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds the selected palette (1 = light, 2 = dark) and recolours the registered views and
 * listeners when another one is applied.
 */
public class Theme {
    private final Context context;
    private final Set<ThemeSelectListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<ThemeSelectListener, Boolean>());
    private final Set<TextView> textViews =
            Collections.newSetFromMap(new WeakHashMap<TextView, Boolean>());
    private AppTheme palette;

    public Theme(Context context) {
        this.context = context;
    }

    public void apply(int id) {
        palette = id == 2 ? new DarkTheme(context) : new LightTheme(context);
        for (TextView view : new ArrayList<>(textViews)) {
            view.setTextColor(palette.getTextColor());
        }
        for (ThemeSelectListener listener : new ArrayList<>(listeners)) {
            listener.onSelected(this);
        }
    }

    /**
     * A ThemeSelectListener view is told of each palette; a plain TextView gets its text colour.
     */
    public void registerView(View view) {
        if (view instanceof ThemeSelectListener) {
            addListener((ThemeSelectListener) view);
            ((ThemeSelectListener) view).onSelected(this);
        } else if (view instanceof TextView) {
            textViews.add((TextView) view);
            ((TextView) view).setTextColor(palette.getTextColor());
        }
    }

    public void addListener(ThemeSelectListener listener) {
        listeners.add(listener);
    }

    public AppTheme getPalette() {
        return palette;
    }
}
