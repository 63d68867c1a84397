/*
 * Keeps a page's grid of countX by countY cells. An occupied table mirrors which cells the item
 * views' spans cover; adds, removals, resizes and removeAllViews update it so findCellForSpan can
 * search for room. Layout divides the area inside padding evenly into cells and hands those sizes
 * to the single ShortcutsContainer child, which holds the items. Folder accept rings registered by
 * FolderIcon.RingAnimator are drawn beneath that child. ChildAnimation keeps at most one
 * translation and scale animation per item view in reorderAnimators, so removal and detaching can
 * cancel it.
 */
package net.telrero.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ShortcutsContainer;

/**
 * A page of the workspace: a grid of countX by countY cells. The item views live in one
 * ShortcutsContainer child, placed by their cell and span.
 */
public class CellLayout extends ViewGroup {
    /**
     * Grid dimensions start at 1 by 1 so drawing, measuring and pointToCell do not divide by zero
     * before setGridSize runs.
     */
    private int countX = 1;
    private int countY = 1;
    /**
     * Indexed column first, occupied[x][y]; true where some child's span covers the cell.
     * setGridSize and removeAllViews replace it rather than resize it.
     */
    private boolean[][] occupied = new boolean[1][1];
    /**
     * The inner container; item views are its children, which is how removeView tells an item view
     * from any other view.
     */
    private final ShortcutsContainer shortcutsAndWidgets;
    /**
     * Scale a mode 0 ChildAnimation restarts from on each repeat; nothing in this class changes it
     * from 1.
     */
    private float childrenScale = 1f;
    /**
     * Rings to draw, each at most once.
     */
    private final ArrayList<FolderIcon.RingAnimator> folderRings = new ArrayList<>();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One entry per view; a newer ChildAnimation replaces and cancels the older one.
     */
    private final HashMap<View, ChildAnimation> reorderAnimators = new HashMap<>();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shortcutsAndWidgets = new ShortcutsContainer(context);
        addView(shortcutsAndWidgets);
        // Semi-transparent white fill for the folder accept rings.
        ringPaint.setColor(0x66FFFFFF);
    }

    public void showFolderAccept(FolderIcon.RingAnimator ring) {
        // The contains check keeps a ring from being drawn twice when showFolderAccept is called
        // again for the same ring.
        if (!folderRings.contains(ring)) {
            folderRings.add(ring);
        }
        invalidate();
    }

    public void hideFolderAccept(FolderIcon.RingAnimator ring) {
        // Removing a ring that is not in the list changes nothing; invalidate redraws so a removed
        // ring disappears.
        folderRings.remove(ring);
        invalidate();
    }

    /**
     * The rings are drawn under the items, centred on their folder's cell.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Integer division: a 1080 px wide page with no padding and countX 4 gives 270 px cells.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / countX;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / countY;
        for (FolderIcon.RingAnimator ring : folderRings) {
            // x is the cell's centre; y is the cell's top plus the folder icon's top padding plus
            // half the natural ring size, the centre of the icon area, so a growing ring stays
            // centred there. Example: cellY 1, cellHeight 300, icon padding 10 and naturalSize 120
            // give y = paddingTop + 370.
            canvas.drawCircle(getPaddingLeft() + (ring.cellX + 0.5f) * cellWidth,
                    getPaddingTop() + ring.cellY * cellHeight + ring.folderIcon.getPaddingTop() + ring.naturalSize / 2,
                    ring.getRingSize() / 2, ringPaint);
        }
        // Items are drawn after the rings, so they cover them.
        super.dispatchDraw(canvas);
    }

    /**
     * The cell under a point given in this layout's coordinates, clamped to the grid.
     */
    public void pointToCell(int x, int y, int[] cell) {
        // At least 1, so an unmeasured layout of width 0 does not divide by zero.
        int cellWidth = Math.max(1, (getWidth() - getPaddingLeft() - getPaddingRight()) / countX);
        int cellHeight = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / countY);
        // Points outside the grid clamp to an edge cell: with cellWidth 270 and countX 4, x = 1200
        // gives 4, clamped to 3; x = -300 gives -1, clamped to 0.
        cell[0] = Math.max(0, Math.min(countX - 1, (x - getPaddingLeft()) / cellWidth));
        cell[1] = Math.max(0, Math.min(countY - 1, (y - getPaddingTop()) / cellHeight));
    }

    /**
     * Removes an item view and frees its cells.
     */
    @Override
    public void removeView(View view) {
        // Only item views, whose parent is the inner container, have cells to free; any other
        // view, and null, goes to the plain ViewGroup removal.
        if (view != null && view.getParent() == shortcutsAndWidgets) {
            // Cancelled first so the animation stops moving a view that is no longer in the grid.
            ChildAnimation running = reorderAnimators.get(view);
            if (running != null) {
                running.cancel();
            }
            // Cells are freed from the view's current layout params, so those must still match
            // where it was marked.
            markCells((LayoutParams) view.getLayoutParams(), false);
            shortcutsAndWidgets.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    /**
     * Shrinking keeps children whose spans now fall outside; markCells skips their out-of-range
     * cells instead of failing.
     */
    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        // A fresh table, refilled below from every child's params, so no marks from the old size
        // survive.
        occupied = new boolean[x][y];
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            markCells((LayoutParams) shortcutsAndWidgets.getChildAt(i).getLayoutParams(), true);
        }
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public ShortcutsContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    public float getChildrenScale() {
        return childrenScale;
    }

    /**
     * Adds the item view at its cell; false, and nothing added, when the span falls outside the
     * grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // The whole span must fit: cellX 3 with cellHSpan 2 on a 4-column grid fails because 3 + 2
        // > 4. Occupied cells are not checked here.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > countX
                || params.cellY + params.cellVSpan > countY) {
            return false;
        }
        child.setId(childId);
        shortcutsAndWidgets.addView(child, index, params);
        // With markCells false the view is added without claiming its cells, so findCellForSpan
        // still treats them as vacant.
        if (markCells) {
            markCells(params, true);
        }
        return true;
    }

    /**
     * Finds the first vacant spanX by spanY area, row by row; its top-left cell goes into cellXY
     * when given.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Row by row, left to right: for a 1 by 1 span on a 4-column grid with (0,0) and (1,0)
        // taken, the result is (2,0). A span larger than the grid skips the loops and returns
        // false.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isVacant(x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The span must lie inside the grid, as findCellForSpan's loop bounds ensure; a cell outside
     * would throw an index exception.
     */
    private boolean isVacant(int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    private void markCells(LayoutParams lp, boolean value) {
        // Clipping to the grid and skipping negative cells lets params left from before a shrink
        // be marked without an index error.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    /**
     * The item view covering the cell, or null.
     */
    public View getChildAt(int x, int y) {
        // Spans are compared directly, not the occupied table, so views added without marking are
        // found too; with overlapping spans the first child in the container's order wins.
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void removeAllViews() {
        cancelChildAnimations();
        // Replacing the table while removing every child keeps the two consistent without
        // unmarking each view.
        occupied = new boolean[countX][countY];
        shortcutsAndWidgets.removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelChildAnimations();
        super.onDetachedFromWindow();
    }

    private void cancelChildAnimations() {
        // Iterates over a copy because cancelling an animator fires its end listener, which
        // removes its entry from the map during the loop.
        for (ChildAnimation running : new ArrayList<>(reorderAnimators.values())) {
            running.cancel();
        }
        // Leaves the map empty whatever the end listeners removed.
        reorderAnimators.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        // Each cell gets an even share; remainder pixels go unused. Example: an inner width of
        // 1000 over 3 columns gives 333 px cells.
        shortcutsAndWidgets.setCellDimensions(innerWidth / countX, innerHeight / countY);
        // EXACTLY makes the container fill the inner area whatever size it would prefer.
        shortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        // Takes the size the parent offers whatever the spec mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are local: the right edge is the width r - l less the right padding.
        shortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }

    /**
     * Moves a child by a delta and scales it. Mode 0 repeats back and forth as a hint that the
     * child would move; mode 1 runs once.
     */
    final class ChildAnimation {
        final CellLayout outer = CellLayout.this;
        final View child;
        final int mode;
        /**
         * Set on the first repeat; from then on the update listener pins translation at the final
         * delta.
         */
        boolean repeating;
        /**
         * Start translation, read from the view when built and reset to 0 on each repeat.
         */
        float initDeltaX;
        float initDeltaY;
        final float finalDeltaX;
        final float finalDeltaY;
        float initScale;
        final float finalScale;
        /**
         * The current animator; null until animate runs, so cancel before then does nothing.
         */
        ValueAnimator a;

        ChildAnimation(View child, int mode, float finalDeltaX, float finalDeltaY, float finalScale) {
            this.child = child;
            this.mode = mode;
            // Starting from the view's current translation and scale lets this animation take over
            // from one it cancels without a jump.
            this.initDeltaX = child.getTranslationX();
            this.initDeltaY = child.getTranslationY();
            this.finalDeltaX = finalDeltaX;
            this.finalDeltaY = finalDeltaY;
            this.initScale = child.getScaleX();
            this.finalScale = finalScale;
        }

        void cancel() {
            if (a != null) {
                a.cancel();
            }
        }

        void animate(long duration) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            a = animator;
            animator.setDuration(duration);
            // Mode 0 runs until cancelled, by removal of the view, a newer animation for it,
            // removeAllViews or detaching.
            if (mode == 0) {
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    float value = ((Float) animator.getAnimatedValue()).floatValue();
                    float progress = value;
                    // Once repeating in mode 0, translation is pinned at the final delta. With value 0.25,
                    // initDeltaX 0 and finalDeltaX 10, X is 2.5 normally but 10 after a repeat.
                    if (mode == 0 && repeating) {
                        progress = 1.0F;
                    }
                    // Linear blend: progress 0.5 between init 0 and final 20 gives 10.
                    float translationX = progress * finalDeltaX + (1.0F - progress) * initDeltaX;
                    float translationY = progress * finalDeltaY + (1.0F - progress) * initDeltaY;
                    // the scale always follows the raw animated value
                    float scale = value * finalScale + (1.0F - value) * initScale;
                    child.setTranslationX(translationX);
                    child.setTranslationY(translationY);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                /**
                 * Each repeat restarts translation from zero offset and scale from the current children scale,
                 * and sets repeating for the update listener.
                 */
                @Override
                public final void onAnimationRepeat(Animator animator) {
                    initDeltaX = 0.0F;
                    initDeltaY = 0.0F;
                    initScale = outer.getChildrenScale();
                    repeating = true;
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    // Removes the entry only if it still points to this animation, so an animation
                    // cancelled because a newer one replaced it does not unregister the newer one.
                    if (outer.reorderAnimators.get(child) == ChildAnimation.this) {
                        outer.reorderAnimators.remove(child);
                    }
                }
            });
            // The new animation goes into the map before the previous one is cancelled, so that
            // cancel's end callback finds the newer entry and leaves it.
            ChildAnimation previous = outer.reorderAnimators.put(child, this);
            if (previous != null) {
                previous.cancel();
            }
            animator.start();
        }
    }
}
