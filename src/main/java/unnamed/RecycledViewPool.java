/*
 * Keeps one list of spare views for each view type. recycleView appends a view to its type's list,
 * and getRecycledView takes views back out from the front, in the order they were recycled.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecycledViewPool {

    private SparseArray<List<View>> viewCache = new SparseArray<>();

    public void recycleView(View view, int viewType) {
        List<View> list = viewCache.get(viewType);
        // A type's list is created the first time a view of that type is recycled.
        if (list == null) {
            list = new ArrayList<>();
            list.add(view);
            viewCache.put(viewType, list);
        } else {
            list.add(view);
        }

        DebugLog.logDebug("put getView " + list.size() + " viewType " + viewType);
    }

    public View getRecycledView(int viewType) {
        List<View> list = viewCache.get(viewType);
        DebugLog.logDebug("get getView " + list + " viewType " + viewType);
        // An unknown type or an empty list gives null, so the caller has to create the view
        // itself.
        if (list == null || list.size() == 0) {
            return null;
        }

        View view = list.remove(0);
        return view;
    }
}
