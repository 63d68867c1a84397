/*
 * Pools detached views by view type. recycle appends to the list for that type, and obtain returns
 * the oldest pooled view, or null when none is left.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewRecycler {

    private SparseArray<List<View>> viewPool = new SparseArray<>();

    public void recycle(View view, int viewType) {
        List<View> list = viewPool.get(viewType);
        if (list == null) {
            list = new ArrayList<View>();
            list.add(view);
            viewPool.put(viewType, list);
        } else {
            // There is no duplicate check, so recycling the same view twice pools it twice.
            list.add(view);
        }

        Logger.debug("put getView " + list.size() + " viewType " + viewType);
    }

    public View obtain(int viewType) {
        List<View> list = viewPool.get(viewType);

        Logger.debug("get getView " + list + " viewType " + viewType);
        if (list != null && list.size() != 0) {
            return list.remove(0);
        }
        return null;
    }
}
