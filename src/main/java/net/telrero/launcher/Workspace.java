package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;

import net.telrero.launcher.yoloview.YoloPagedView;

/**
 * The home pages: one CellLayout per screen id, in screen order.
 */
public class Workspace extends YoloPagedView {
    private final HashMap<Long, CellLayout> screens = new HashMap<>();
    private final ArrayList<Long> screenOrder = new ArrayList<>();

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellLayout insertNewWorkspaceScreen(long screenId, int countX, int countY) {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(countX, countY);
        int index = 0;
        while (index < screenOrder.size() && screenOrder.get(index) < screenId) {
            index++;
        }
        screens.put(screenId, page);
        screenOrder.add(index, screenId);
        addView(page, index);
        return page;
    }

    public CellLayout getScreenWithId(long screenId) {
        return screens.get(screenId);
    }

    public int getPageIndexForScreenId(long screenId) {
        return screenOrder.indexOf(screenId);
    }

    public void removeAllWorkspaceScreens() {
        removeAllViews();
        screens.clear();
        screenOrder.clear();
    }
}
