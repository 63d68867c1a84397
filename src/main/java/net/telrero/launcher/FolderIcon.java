/*
 * Base view for a folder on a page; subclasses decide acceptance, the reaction on drag enter and
 * the drop, while this class holds the shared parts. During a drag, RingAnimator grows or shrinks
 * a ring its CellLayout draws, and openAlarm opens the folder's category through the launcher when
 * it fires. onDragExit and performDrop both cancel the alarm and shrink the ring, which the layout
 * then stops drawing once the shrink completes. computePreviewDrawingParams must run before
 * drawPreviewItem, since it sets the size preview drawables are bounded to.
 */
package net.telrero.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.telrero.launcher.receiver.LauncherModel;

import unnamed.Alarm;
import unnamed.BaseEvent;
import unnamed.DragController;
import unnamed.FolderInfo;
import unnamed.ItemInfo;

/**
 * A folder on a page: its title and a preview of its items. An item dragged over it shows the
 * accept ring and opens the folder after a while; a drop adds the item to the folder.
 */
public abstract class FolderIcon extends FrameLayout {
    public FolderInfo folderInfo;
    public Launcher launcher;
    public BubbleTextView folderName;
    public ImageView previewBackground;
    protected RingAnimator ringAnimator;
    /**
     * Cancelled on exit and on drop so a folder the drag has left, or has just dropped into, does
     * not open.
     */
    protected final Alarm openAlarm = new Alarm();
    /**
     * The item over the folder; cleared when the drag leaves.
     */
    protected ItemInfo dragItem;
    protected boolean animating;
    protected PreviewItemParams animParams = new PreviewItemParams(0, 0, 0, 0);
    protected PreviewItemParams previewParams;
    protected float availableSpace;
    protected float previewOffset;
    protected float maxPerspectiveShift;
    protected float baselineScale = 1f;
    /**
     * Side of the square each preview drawable is bounded to; 0 until computePreviewDrawingParams
     * runs, so earlier drawing uses empty bounds.
     */
    private int drawableSize;

    protected final Alarm.OnAlarmListener onOpenAlarmListener = new Alarm.OnAlarmListener() {
        @Override
        public void onAlarm(Alarm alarm) {
            // Relies on this view's tag being its FolderInfo, since onCategoryTabClicked reads the
            // folder for the category page from the view's tag.
            launcher.onCategoryTabClicked(FolderIcon.this);
        }
    };

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips drawing by default; clearing the flag lets onDraw run for the
        // previews.
        setWillNotDraw(false);
    }

    public FolderIcon(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    protected abstract void onItemAdded(BaseEvent item);

    protected abstract void onItemRemoved(BaseEvent item);

    protected abstract boolean willAcceptItem(ItemInfo item);

    public abstract boolean acceptDrop(Object item);

    public abstract void onDragEnter(Object item);

    public abstract void onDrop(DragController.DragInfo d);

    public void onDragExit(Object item) {
        openAlarm.cancelAlarm();
        if (ringAnimator != null) {
            ringAnimator.animateToNaturalState();
        }
        dragItem = null;
    }

    /**
     * Sizes the previews from the drawable: the folder's icon area and the scale that fits the
     * drawable into it.
     */
    protected void computePreviewDrawingParams(Drawable d) {
        // Clamped to 1 so a drawable with no intrinsic width, reported as -1, does not give a zero
        // or negative divisor for baselineScale.
        drawableSize = Math.max(1, d.getIntrinsicWidth());
        availableSpace = launcher.getLauncherPrefs().folderIconSize;
        // The measured width, so 0 if this runs before the first measure.
        previewOffset = getMeasuredWidth();
        maxPerspectiveShift = availableSpace * 0.1f;
        // Example: a folder icon size of 150 px and a 100 px drawable give baselineScale 1.5, and
        // the perspective shift limit is 10% of the size, 15 px.
        baselineScale = availableSpace / drawableSize;
    }

    protected void drawPreviewItem(Canvas canvas, PreviewItemParams params) {
        if (params.drawable == null) {
            return;
        }
        canvas.save();
        canvas.translate(params.transX, params.transY);
        canvas.scale(params.scale, params.scale);
        // Bounds are in unscaled drawable units; the canvas scale set above sizes the result.
        params.drawable.setBounds(0, 0, drawableSize, drawableSize);
        // An overlayAlpha of 0 means fully opaque, not invisible; 0.5 gives alpha 128.
        params.drawable.setAlpha(params.overlayAlpha == 0 ? 255 : Math.round(255 * params.overlayAlpha));
        params.drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Adds the item at the given rank, stores it in the folder and redraws the preview.
     */
    protected void performDrop(BaseEvent item, View dragView, Rect finalRect, float scale, int index,
            Runnable postAnimationRunnable, DragController.DragInfo d) {
        // Both fields take the index before bind and the database write, so both record the new
        // rank.
        item.rank = item.position = index;
        folderInfo.bind(item);
        // Stored with the folder's id as its container, screen 0 and cell -1, -1.
        LauncherModel.addOrMoveItemInDatabase(launcher, item, folderInfo.id, 0, -1, -1);
        onItemAdded(item);
        openAlarm.cancelAlarm();
        if (ringAnimator != null) {
            ringAnimator.animateToNaturalState();
        }
        invalidate();
        if (postAnimationRunnable != null) {
            // Runs at once, after the redraw is requested.
            postAnimationRunnable.run();
        }
    }

    /**
     * Where and how large one preview item is drawn.
     */
    public static class PreviewItemParams {
        public float transX;
        public float transY;
        public float scale;
        public float overlayAlpha;
        public Drawable drawable;

        public PreviewItemParams(float transX, float transY, float scale, float overlayAlpha) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
            this.overlayAlpha = overlayAlpha;
        }
    }

    /**
     * The ring the page draws around a folder's cell while an item may be dropped into it.
     */
    public static class RingAnimator {
        final FolderIcon folderIcon;
        /**
         * The folder icon size from prefs; the accept state is 1.3 times it, e.g. 120 px grows to
         * 156 px.
         */
        final float naturalSize;
        float ringSize;
        int cellX;
        int cellY;
        /**
         * The layout to invalidate and to unregister from; while null the ring still animates but
         * no layout is redrawn.
         */
        private CellLayout cellLayout;
        private ValueAnimator animator;

        public RingAnimator(Launcher launcher, FolderIcon folderIcon) {
            this.folderIcon = folderIcon;
            naturalSize = launcher.getLauncherPrefs().folderIconSize;
            ringSize = naturalSize;
        }

        public void setCell(int x, int y) {
            cellX = x;
            cellY = y;
        }

        public void setCellLayout(CellLayout layout) {
            cellLayout = layout;
        }

        public void animateToAcceptState() {
            animateTo(naturalSize * 1.3f, false);
        }

        public void animateToNaturalState() {
            animateTo(naturalSize, true);
        }

        private void animateTo(float size, final boolean hideAfter) {
            // Cancelling the running animation and starting from the current ringSize lets a grow
            // followed quickly by a shrink reverse without a jump.
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(ringSize, size);
            animator.setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    ringSize = (Float) a.getAnimatedValue();
                    if (cellLayout != null) {
                        cellLayout.invalidate();
                        // Only the shrink unregisters the ring, at fraction 1, so the layout stops
                        // drawing it once it is back at natural size; a shrink cancelled before
                        // its end leaves the ring registered.
                        if (hideAfter && a.getAnimatedFraction() == 1f) {
                            cellLayout.hideFolderAccept(RingAnimator.this);
                        }
                    }
                }
            });
            animator.start();
        }

        public float getRingSize() {
            return ringSize;
        }
    }
}
