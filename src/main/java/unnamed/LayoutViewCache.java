/*
 * Holds views fetched for positions but not yet added, keyed by adapter position, so a layout pass
 * can measure a view once and place it later. getViewInfo returns the held view, marked attached,
 * or else a fresh one from the recycler. attach and detach put views in and take them out.
 * recycleAll returns every held view to the recycler without emptying the map.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import net.telrero.launcher.yolosuperslim.LayoutManager.LayoutParams;

public class LayoutViewCache {
  public final SparseArray<View> views;
  private final RecyclerView.State state;
  public final RecyclerView.Recycler recycler;
  public final boolean horizontal;

  public LayoutViewCache(RecyclerView.LayoutManager layoutManager, RecyclerView.Recycler recycler,
      RecyclerView.State state) {
    views = new SparseArray<>(layoutManager.getChildCount());
    this.state = state;
    this.recycler = recycler;
    // Layout direction 0 is left-to-right, so horizontal is true for LTR layouts.
    horizontal = layoutManager.getLayoutDirection() == 0;
  }

  public void attach(int index, View view) {
    views.put(index, view);
  }

  public void detach(int index) {
    views.remove(index);
  }

  public View getView(int index) {
    return views.get(index);
  }

  public RecyclerView.State getState() {
    return state;
  }

  public ViewInfo getViewInfo(int index) {
    View view = getView(index);
    boolean attached = view != null;
    view = view == null ? recycler.getViewForPosition(index) : view;
    return new ViewInfo(view, attached);
  }

  public void recycleAll() {
    for (int i = 0; i < views.size(); i++) {
      recycler.recycleView(views.valueAt(i));
    }
  }

  public static class ViewInfo {
    public final View view;
    public final boolean attached;

    public ViewInfo(View view, boolean attached) {
      this.view = view;
      this.attached = attached;
    }

    public LayoutParams getLayoutParams() {
      return (LayoutParams) view.getLayoutParams();
    }
  }
}
