package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import net.telrero.launcher.yolosuperslim.LayoutManager;
import net.telrero.launcher.yolosuperslim.LayoutManager.LayoutParams;

/**
 * Base class for helpers that lay out the entries of a section for {@link LayoutManager}.
 */
public abstract class BaseLayoutHelper {
  public LayoutManager layoutManager;

  public BaseLayoutHelper(LayoutManager lm) {
    layoutManager = lm;
  }

  /**
   * Returns resolved layout params.
   */
  public LayoutParams resolveParams(LayoutParams params) {
    return params;
  }

  /**
   * Returns layout params for the helper.
   */
  public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
    return new LayoutParams(c, attrs);
  }

  /**
   * Scans the children from the first one while they belong to the given section. Returns the
   * first of them, or with {@code needNotFullSpan} the first one that is not full span, falling
   * back to the last full-span one seen.
   */
  public View findViewForSection(int section, boolean needNotFullSpan) {
    int count = layoutManager.getChildCount();

    View result = null;
    for (int i = 0; i < count; i++) {
      View view = layoutManager.getChildAt(i);
      LayoutParams params = (LayoutParams) view.getLayoutParams();
      if (section != params.getSection()) {
        break;
      }
      if (!params.fullSpan || !needNotFullSpan) {
        result = view;
        break;
      }
      result = view;
    }

    return result;
  }

  public int findStartOffset(int section, int from, int def) {
    int count = layoutManager.getChildCount();

    for (int i = from; i < count; i++) {
      View view = layoutManager.getChildAt(i);
      LayoutParams params = (LayoutParams) view.getLayoutParams();
      if (params.getSection() != section) {
        break;
      }
      if (!params.fullSpan) {
        def = layoutManager.getDecoratedTop(view);
        break;
      }
    }

    return def;
  }

  public View findLastView(int section) {
    int start = layoutManager.getChildCount() - 1;
    View view = null;
    for (int i = start; i >= 0; i--) {
      View child = layoutManager.getChildAt(i);
      LayoutParams params = (LayoutParams) child.getLayoutParams();
      if (section != params.getSection()) {
        break;
      }
      if (!params.fullSpan) {
        view = child;
        break;
      }
      view = child;
    }

    return view;
  }

  public int findEndOffset(int section, int startingFrom, int def) {
    for (int i = startingFrom; i >= 0; i--) {
      View child = layoutManager.getChildAt(i);
      LayoutParams params = (LayoutParams) child.getLayoutParams();
      if (params.getSection() != section) {
        break;
      }
      if (!params.fullSpan) {
        def = layoutManager.getDecoratedBottom(child);
        break;
      }
    }

    return def;
  }

  public int countGapsForward(int startingFrom, SparseArray<Boolean> gaps) {
    int visited = 0;
    int count = 0;
    while (visited < gaps.size()) {
      if (!gaps.get(startingFrom, false)) {
        count++;
      } else {
        visited++;
      }
      startingFrom++;
    }
    return count;
  }

  public int countGapsBackward(int startingFrom, SparseArray<Boolean> gaps) {
    int visited = 0;
    int count = 0;
    while (visited < gaps.size()) {
      if (!gaps.get(startingFrom, false)) {
        count++;
      } else {
        visited++;
      }
      startingFrom--;
    }
    return count;
  }

  /**
   * Returns layout helper configured to layout {@link LayoutInfo}.
   * @return base implementation returns {@code this}.
   */
  public BaseLayoutHelper configure(LayoutInfo info) {
    return this;
  }

  /**
   * Computes offset in case not whole section could fit current layout.
   *
   * @param position number of entry with which layout is about to be finished.
   *
   * @return 0 in case no correction is needed, otherwise the correction for the section.
   */
  public abstract int computeOffset(int position, LayoutInfo info, LayoutViewCache cache);

  /**
   * Implementor should layout empty space available from {@code startOffset} to
   * {@code lastPosition} with entries.
   *
   * @param fillSize empty space that could be used to fill with entries.
   * @param startOffset offset at the beginning of empty space
   * @param lastPosition position of the last view for section
   * @param layoutInfo layout info to use for fill-ups
   * @param cache layout view cache
   *
   * @return offset pointing to empty space at that start of fill (obtained as start offset
   * minus layed out space)
   */
  public abstract int fillStart(int fillSize, int startOffset, int lastPosition, LayoutInfo layoutInfo,
      LayoutViewCache cache);

  /**
   * Implementor should layout empty space available from {@code startOffset} to
   * {@code firstPosition}
   * with entries.
   *
   * @param fillSize empty space that could be used to layout entries
   * @param startOffset offset at the beginning of empty space
   * @param firstPosition position of the first view for section
   * @param layoutInfo layout info to use for layout
   * @param cache layout view cache
   * @return offset pointing to empty space at that end of view
   */
  public abstract int fillEnd(int fillSize, int startOffset, int firstPosition,
      LayoutInfo layoutInfo, LayoutViewCache cache);

  /**
   * Fills empty space after given view.
   *
   * @param offset view's after offset
   * @param view last view for section
   * @param layoutInfo layout info to use for layout
   * @param cache layout view cache
   *
   * @return position for empty space - view's after-offset + laid out space
   *
   * @see #fillBeforeView(int, View, LayoutInfo, LayoutViewCache)
   * @see #fillStart(int, int, int, LayoutInfo, LayoutViewCache)
   * @see #fillEnd(int, int, int, LayoutInfo, LayoutViewCache)
   */
  public abstract int fillAfterView(int offset, View view, LayoutInfo layoutInfo,
      LayoutViewCache cache);

  /**
   * Fills empty space before given view.
   *
   * @param offset view's before offset
   * @param view first view for section
   * @param layoutInfo layout info to use for layout
   * @param cache layout view cache
   *
   * @return position for empty space - view's before-offset - laid out space
   *
   * @see #fillAfterView(int, View, LayoutInfo, LayoutViewCache)
   * @see #fillEnd(int, int, int, LayoutInfo, LayoutViewCache)
   * @see #fillStart(int, int, int, LayoutInfo, LayoutViewCache)
   */
  public abstract int fillBeforeView(int offset, View view, LayoutInfo layoutInfo,
      LayoutViewCache cache);

  /**
   * Adds the view as a child at the start or the end and removes it from the cache.
   *
   * @param viewInfo view info about the view
   * @param position position of the view in the adapter
   * @param direction anchor side for the view
   * @param cache layout view cache
   * @return child index the view was added at
   */
  public int addToLayout(LayoutViewCache.ViewInfo viewInfo, int position,
      LayoutManager.Direction direction, LayoutViewCache cache) {
    int index = direction == LayoutManager.Direction.START ? 0 : layoutManager.getChildCount();
    cache.detach(position);
    layoutManager.addView(viewInfo.view, index);
    return index;
  }
}
