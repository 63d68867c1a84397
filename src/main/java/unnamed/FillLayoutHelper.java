/*
 * Lays out a section's entries in one column along the vertical axis for LayoutManager. fillEnd
 * grows downward from an offset and fillStart grows upward. Both pull views through
 * LayoutViewCache, measure them, place them with layoutView and add them with addToLayout, putting
 * any view fetched but not placed back in the cache. fillAfterView and fillBeforeView start from
 * an existing child's edge.
 */
package unnamed;

import android.view.View;

import net.telrero.launcher.yolosuperslim.LayoutManager;
import net.telrero.launcher.yolosuperslim.LayoutManager.LayoutParams;

/**
 * Layout helper that places a section's entries one after another, filling the available space.
 */
public class FillLayoutHelper extends BaseLayoutHelper {
  public static int defaultSpan = 1;

  public FillLayoutHelper(LayoutManager lm) {
    super(lm);
  }

  @Override public int fillEnd(int available, int current, int position, LayoutInfo layoutInfo,
      LayoutViewCache cache) {
    int itemCount = cache.getState().getItemCount();
    // Stops at the adapter's last item or once the offset reaches available, so the last placed
    // view may end past it.
    while (position < itemCount && current < available) {
      LayoutViewCache.ViewInfo info = cache.getViewInfo(position);
      if (info.getLayoutParams().getSection() != layoutInfo.section) {
        // A view of another section goes back into the cache, so a later fill can reuse it without
        // fetching it again.
        cache.attach(position, info.view);
        break;
      }
      measureView(info, layoutInfo);
      current = layoutView(info, current, LayoutManager.Direction.END, layoutInfo, cache);
      addToLayout(info, position, LayoutManager.Direction.END, cache);
      position++;
    }

    return current;
  }

  @Override public int fillStart(int available, int current, int position, LayoutInfo layoutInfo,
      LayoutViewCache cache) {
    // Becomes true only when child 0 belongs to another section; no child, or a child of this
    // section, leaves it false.
    boolean fullSpan = false;
    for (int i = 0; i < cache.getState().getItemCount(); i++) {
      View view = layoutManager.getChildAt(0);
      if (view == null) {
        break;
      }
      LayoutParams params = (LayoutParams) view.getLayoutParams();
      if (params.getSection() != layoutInfo.section) {
        // section already changed
        fullSpan = true;
        break;
      }
      if (!params.fullSpan) {
        break;
      }
    }

    int gap = 0;
    int minPosition = -1;

    if (fullSpan) {
      // measure the section's entries to see whether they fill the consumed space
      int i = position;
      int partialSize = 0;
      while (i >= 0) {
        LayoutViewCache.ViewInfo info = cache.getViewInfo(i);
        // Each fetched view is parked in the cache so the layout loop below reuses it.
        cache.attach(i, info.view);
        LayoutParams params = info.getLayoutParams();
        if (params.getSection() != layoutInfo.section) {
          break;
        }
        if (!params.fullSpan) {
          minPosition = i;
          measureView(info, layoutInfo);
          partialSize += layoutManager.getDecoratedMeasuredHeight(info.view);
          if (partialSize >= layoutInfo.consumedSpace) {
            // enough entries to fill the consumed space
            break;
          }
        }
        i--;
      }

      if (partialSize < layoutInfo.consumedSpace) {
        // not enough entries to fill the consumed space - shift the offset
        gap = partialSize - layoutInfo.consumedSpace;
        current += gap;
      }
    }

    // current - gap is the offset before the shift, so the shift moves where views go but not how
    // far the loop runs.
    while (position >= 0 && current - gap > available) {
      LayoutViewCache.ViewInfo info = cache.getViewInfo(position);
      LayoutParams params = info.getLayoutParams();
      if (params.fullSpan) {
        // it's full span, thus it's the end of current section - break
        cache.attach(position, info.view);
        break;
      }
      if (params.getSection() != layoutInfo.section) {
        cache.attach(position, info.view);
        break;
      }
      // Positions from minPosition upward were measured in the walk above, so they are not
      // measured again.
      if (!fullSpan || position < minPosition) {
        measureView(info, layoutInfo);
      } else {
        // already measured above
        cache.detach(position);
      }
      current = layoutView(info, current, LayoutManager.Direction.START, layoutInfo, cache);
      addToLayout(info, position, LayoutManager.Direction.START, cache);
      position--;
    }

    return current;
  }

  @Override
  public int fillAfterView(int offset, View lastInSection, LayoutInfo layoutInfo,
      LayoutViewCache cache) {
    int position = layoutManager.getPosition(lastInSection);

    return fillEnd(offset, layoutManager.getDecoratedBottom(lastInSection), position + 1, layoutInfo, cache);
  }

  @Override
  public int fillBeforeView(int offset, View firstInSection, LayoutInfo layoutInfo,
      LayoutViewCache cache) {
    int position = layoutManager.getPosition(firstInSection);

    return fillStart(offset, layoutManager.getDecoratedTop(firstInSection), position - 1, layoutInfo, cache);
  }

  /**
   * Places one view on the vertical axis: for END its top sits at offset, for START its bottom
   * does. The cross-axis start is the section's startOffset when cache.horizontal is true,
   * otherwise its endOffset. Returns the view's new outer edge, which becomes the next offset.
   */
  private int layoutView(LayoutViewCache.ViewInfo info, int offset,
      LayoutManager.Direction direction, LayoutInfo layoutInfo, LayoutViewCache cache) {
    int mainSize = layoutManager.getDecoratedMeasuredHeight(info.view);
    int mainStart;
    int mainEnd;
    int transStart;
    int transEnd;

    int transSize = layoutManager.getDecoratedMeasuredWidth(info.view);
    if (cache.horizontal) {
      transStart = layoutInfo.startOffset;
      transEnd = layoutInfo.startOffset + transSize;
    } else {
      transStart = layoutInfo.endOffset;
      transEnd = layoutInfo.endOffset + transSize;
    }

    if (direction == LayoutManager.Direction.END) {
      mainStart = offset;
      mainEnd = offset + mainSize;
    } else {
      mainStart = offset - mainSize;
      mainEnd = offset;
    }

    layoutManager.layoutDecorated(info.view, transStart, mainStart, transEnd, mainEnd);

    return direction == LayoutManager.Direction.END ? layoutManager.getDecoratedBottom(info.view)
        : layoutManager.getDecoratedTop(info.view);
  }

  /**
   * The section's margins count as used width when measuring.
   */
  private void measureView(LayoutViewCache.ViewInfo info, LayoutInfo layoutInfo) {
    layoutManager.measureChildWithMargins(info.view, layoutInfo.getTotalMargin(), 0);
  }

  /**
   * Sums the measured heights of positions after layoutInfo.section, up to itemPosition, stopping
   * once layoutInfo.height is reached. Returns 0 on an exact match, 1 when the sum passes the
   * height, and otherwise the negated sum: height 200 with entries of 50 and 60 gives -110.
   * Measured views stay in the cache for reuse.
   */
  @Override public int computeOffset(int itemPosition, LayoutInfo layoutInfo,
      LayoutViewCache cache) {
    int current = 0;
    int startPosition = layoutInfo.section + 1;

    while (current < layoutInfo.height && startPosition < itemPosition) {
      LayoutViewCache.ViewInfo info = cache.getViewInfo(startPosition);
      measureView(info, layoutInfo);
      current += layoutManager.getDecoratedMeasuredHeight(info.view);
      cache.attach(startPosition, info.view);

      startPosition++;
    }

    if (current != layoutInfo.height) {
      if (current > layoutInfo.height) {
        return 1;
      } else {
        return -current;
      }
    } else {
      return 0;
    }
  }
}
