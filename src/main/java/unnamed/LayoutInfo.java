/*
 * Derives a section's geometry from one view's layout params. For a full-span view it takes the
 * measured size, decides how much vertical space the view consumes and resolves automatic margins
 * from its alignment. For any other view, size and consumed space are zero and the explicit
 * margins apply. Each offset then adds the layout manager's padding to its margin.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import net.telrero.launcher.yolosuperslim.LayoutManager;

public class LayoutInfo {
  public final int height;
  public final int width;
  public final int section;
  public final int startOffset;
  public final int endOffset;
  public final int startMargin;
  public final int endMargin;
  public final int consumedSpace;
  public final boolean fullSpan;
  public final String tag;
  public final int type;
  public LayoutManager.LayoutParams params;

  public LayoutInfo(LayoutManager layoutManager, View view) {

    params = (LayoutManager.LayoutParams) view.getLayoutParams();
    if (params.fullSpan) {
      // if it's full span
      int consumedSpace;
      int startOffset;
      int endOffset;

      width = layoutManager.getDecoratedMeasuredWidth(view);
      height = layoutManager.getDecoratedMeasuredHeight(view);



      if (!params.isInline() || params.isOverlay()) {
        // an inline entry that is not an overlay takes no space
        consumedSpace = height;
      } else {
        consumedSpace = 0;
      }

      // An automatic margin equals the view's width when the view is aligned on that side and is
      // not an overlay, else 0. For example, a start-aligned view 48 wide with start padding 16
      // gives startMargin 48 and startOffset 64.
      if (params.startMarginAuto) {
        if (params.isStartAligned() && !params.isOverlay()) {
          startOffset = width;
        } else {
          startOffset = 0;
        }
      } else {
        startOffset = params.sectionStartMargin;
      }

      if (params.endMarginAuto) {
        if (params.isEndAligned() && !params.isOverlay()) {
          endOffset = width;
        } else {
          endOffset = 0;
        }
      } else {
        endOffset = params.sectionEndMargin;
      }


      // The locals named startOffset and endOffset hold margins here; the real offsets are set
      // below.
      this.consumedSpace = consumedSpace;
      this.endMargin = endOffset;
      this.startMargin = startOffset;
    } else {
      height = 0;
      width = 0;
      consumedSpace = 0;
      startMargin = params.sectionStartMargin;
      endMargin = params.sectionEndMargin;
    }

    final int paddingStart = layoutManager.getPaddingStart();
    final int paddingEnd = layoutManager.getPaddingEnd();
    this.endOffset = endMargin + paddingEnd;
    this.startOffset = startMargin + paddingStart;
    this.fullSpan = params.fullSpan;
    this.section = params.getSection();
    this.tag = params.groupTag;
    this.type = params.groupType;
  }

  public int getTotalMargin() {
    return endMargin + startMargin;
  }

  public boolean isSameGroup(LayoutManager.LayoutParams params) {
    // Matches on either type or tag; TextUtils.equals counts two null tags as equal.
    return params.groupType == type || TextUtils.equals(params.groupTag, tag);
  }
}
