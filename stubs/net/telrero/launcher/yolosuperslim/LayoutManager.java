// Stands in for SuperSLiM's sectioned RecyclerView LayoutManager (no registry serves it): a vertical
// list of sections, each a full-width header followed by its items, laid out by FillLayoutHelper.
package net.telrero.launcher.yolosuperslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseLayoutHelper;
import unnamed.FillLayoutHelper;
import unnamed.LayoutInfo;
import unnamed.LayoutViewCache;
import unnamed.SectionProvider;

public class LayoutManager extends RecyclerView.LayoutManager {
  public enum Direction { START, END }

  private final SectionProvider sections;
  private final BaseLayoutHelper helper = new FillLayoutHelper(this);
  private int pendingPosition = RecyclerView.NO_POSITION;

  public LayoutManager(Builder builder) {
    sections = builder.sectionProvider;
  }

  @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
    return helper.generateLayoutParams(c, attrs);
  }

  @Override public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    return new LayoutParams(lp);
  }

  @Override public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
    return lp instanceof LayoutParams;
  }

  @Override public boolean canScrollVertically() {
    return true;
  }

  @Override public void scrollToPosition(int position) {
    pendingPosition = position;
    requestLayout();
  }

  @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    int position = 0;
    int top = getPaddingTop();
    if (pendingPosition != RecyclerView.NO_POSITION) {
      position = pendingPosition;
      pendingPosition = RecyclerView.NO_POSITION;
    } else if (getChildCount() > 0) {
      position = Math.max(0, getPosition(getChildAt(0)));
      top = getDecoratedTop(getChildAt(0));
    }
    detachAndScrapAttachedViews(recycler);
    int count = state.getItemCount();
    if (count == 0) {
      return;
    }
    int bottom = getHeight() - getPaddingBottom();
    LayoutViewCache cache = new LayoutViewCache(this, recycler, state);
    fillDown(Math.min(position, count - 1), top, bottom, cache);
    cache.recycleAll();
    int gap = bottom - getDecoratedBottom(getChildAt(getChildCount() - 1));
    if (gap > 0) {
      scrollVerticallyBy(-gap, recycler, state);
    }
  }

  @Override public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (getChildCount() == 0) {
      return 0;
    }
    LayoutViewCache cache = new LayoutViewCache(this, recycler, state);
    int top = getPaddingTop();
    int bottom = getHeight() - getPaddingBottom();
    if (dy > 0) {
      View last = getChildAt(getChildCount() - 1);
      fillDown(getPosition(last) + 1, getDecoratedBottom(last), bottom + dy, cache);
      last = getChildAt(getChildCount() - 1);
      if (getPosition(last) == state.getItemCount() - 1) {
        dy = Math.max(0, Math.min(dy, getDecoratedBottom(last) - bottom));
      }
    } else {
      fillUp(top + dy, cache);
      View first = getChildAt(0);
      if (getPosition(first) == 0) {
        dy = Math.min(0, Math.max(dy, getDecoratedTop(first) - top));
      }
    }
    offsetChildrenVertical(-dy);
    // Each header scrolls off with its items and is recycled like any other child. SuperSLiM can
    // instead keep a section's header stuck at the top while the section's items pass under it.
    for (int i = getChildCount() - 1; i >= 0; i--) {
      View child = getChildAt(i);
      if (getDecoratedBottom(child) < top || getDecoratedTop(child) > bottom) {
        removeAndRecycleView(child, recycler);
      }
    }
    cache.recycleAll();
    return dy;
  }

  /** Returns the first child from fromIndex towards toIndex (exclusive) that shows on screen. */
  public View findOneVisibleChild(int fromIndex, int toIndex) {
    int step = toIndex > fromIndex ? 1 : -1;
    for (int i = fromIndex; i != toIndex; i += step) {
      View child = getChildAt(i);
      if (getDecoratedBottom(child) > getPaddingTop()
          && getDecoratedTop(child) < getHeight() - getPaddingBottom()) {
        return child;
      }
    }
    return null;
  }

  private void fillDown(int position, int top, int limit, LayoutViewCache cache) {
    int count = cache.getState().getItemCount();
    while (position < count && top < limit) {
      int first = sections.getSection(position).firstPosition;
      View header;
      if (position == first) {
        header = addHeader(first, top, Direction.END, cache);
        top = getDecoratedBottom(header);
        position++;
      } else {
        header = headerView(first, cache);
      }
      top = helper.fillEnd(limit, top, position, new LayoutInfo(this, header), cache);
      position = getPosition(getChildAt(getChildCount() - 1)) + 1;
    }
  }

  private void fillUp(int limit, LayoutViewCache cache) {
    int top = getDecoratedTop(getChildAt(0));
    int position = getPosition(getChildAt(0));
    while (position > 0 && top > limit) {
      int above = position - 1;
      int first = sections.getSection(above).firstPosition;
      View header = headerView(first, cache);
      if (above > first) {
        top = helper.fillStart(limit, top, above, new LayoutInfo(this, header), cache);
      }
      if (top > limit) {
        top = getDecoratedTop(addHeader(first, top, Direction.START, cache));
      }
      position = getPosition(getChildAt(0));
    }
  }

  /** The measured header of a section: the child showing it, or a view kept in the cache. */
  private View headerView(int position, LayoutViewCache cache) {
    View view = findViewByPosition(position);
    if (view == null) {
      view = cache.getViewInfo(position).view;
      measureChildWithMargins(view, 0, 0);
      cache.attach(position, view);
    }
    return view;
  }

  private View addHeader(int position, int offset, Direction direction, LayoutViewCache cache) {
    LayoutViewCache.ViewInfo info = cache.getViewInfo(position);
    measureChildWithMargins(info.view, 0, 0);
    int height = getDecoratedMeasuredHeight(info.view);
    int top = direction == Direction.END ? offset : offset - height;
    layoutDecorated(info.view, getPaddingLeft(), top,
        getPaddingLeft() + getDecoratedMeasuredWidth(info.view), top + height);
    helper.addToLayout(info, position, direction, cache);
    return info.view;
  }

  public static class Builder {
    public SectionProvider sectionProvider;

    public Builder(Context context) {
    }
  }

  /** Thrown when the adapter given to the builder is no SectionProvider. */
  public static class MissingSectionProviderException extends RuntimeException {
  }

  public static class LayoutParams extends RecyclerView.LayoutParams {
    /** A section header, laid out over the whole width. */
    public boolean fullSpan;
    /** Adapter position of the header of the item's section. */
    public int section;
    public boolean startMarginAuto;
    public boolean endMarginAuto;
    public int sectionStartMargin;
    public int sectionEndMargin;
    public String groupTag;
    public int groupType;

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public int getSection() {
      return section;
    }

    // Headers here are rows in line above their items, never overlays or side margins.
    public boolean isInline() {
      return true;
    }

    /**
     * Overlay is fixed to false here, and both alignment flags below are fixed to false too.
     * SuperSLiM lets a header be set to overlay its section's items, or to sit in the section's
     * start or end margin.
     */
    public boolean isOverlay() {
      return false;
    }

    public boolean isStartAligned() {
      return false;
    }

    public boolean isEndAligned() {
      return false;
    }
  }
}
