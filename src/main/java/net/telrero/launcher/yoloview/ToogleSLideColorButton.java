/*
 * A two-state slide switch built from four stacked ImageViews: two icon layers and two background
 * layers, with drawables taken from the styleable attributes. Measuring sizes the whole view to
 * the icon drawables. Layout and touch handling place a sliding pair (the unchecked background and
 * the checked icon) at a horizontal offset, and cross-fade all four layers by an alpha in
 * proportion to that offset. A tap toggles the state; a drag moves the thumb and, on release,
 * snaps to whichever half its left edge is in. syncOffset derives offset from checked on every
 * layout pass and every snap, and the listener fires only when the state actually flips.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.telrero.launcher.R;

public class ToogleSLideColorButton extends ViewGroup {

    /**
     * Called from setToogleButtonChecked only when the state really changes; setChecked never
     * calls it.
     */
    public interface OnCheckedChangeListener {
        public void onCheckedChanged(boolean isChecked);
    }


    private ImageView uncheckedIconView;

    private ImageView checkedIconView;

    private ImageView checkedBackgroundView;

    private ImageView uncheckedBackgroundView;

    /**
     * Measured height of checkedIconView; the two sliding layers are laid out as squares of this
     * side.
     */
    private int thumbHeight;//滑块的大小

    /**
     * Measured width of uncheckedIconView, which also becomes the view's own measured width.
     */
    private int thumbWidth;//滑块的大小

    /**
     * Left edge in pixels of the sliding layers; setOffset keeps it within 0 to getWidth() -
     * thumbHeight.
     */
    private int offset;//滑块的偏移量

    /**
     * X of ACTION_DOWN; a move more than 10 px away from it turns the gesture into a drag.
     */
    private float downX;

    private float lastX;

    private boolean dragging;

    private boolean checked = false;

    private OnCheckedChangeListener listener;

    private Drawable checkedIcon;

    private Drawable uncheckedIcon;

    private Drawable checkedBackground;

    private Drawable uncheckedBackground;


    /**
     * Changes the state without notifying the listener and without moving anything; the thumb
     * follows on the next layout or snap, when syncOffset reads this flag.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    public ToogleSLideColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawables are read by position 0 to 3 in the styleable array, so the attribute order
        // there decides which drawable lands in which layer.
        TypedArray typedArray = context.obtainStyledAttributes
                (attrs, R.styleable.ToogleSLideColorButton);
        try {
            checkedIcon = typedArray.getDrawable(0);
            uncheckedIcon = typedArray.getDrawable(1);
            checkedBackground = typedArray.getDrawable(2);
            uncheckedBackground = typedArray.getDrawable(3);

            checkedIconView = new ImageView(getContext());
            uncheckedIconView = new ImageView(getContext());
            checkedBackgroundView = new ImageView(getContext());
            uncheckedBackgroundView = new ImageView(getContext());

            checkedIconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            uncheckedIconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            checkedBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            uncheckedBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));


            checkedIconView.setImageDrawable(checkedIcon);
            uncheckedIconView.setImageDrawable(uncheckedIcon);
            checkedBackgroundView.setImageDrawable(checkedBackground);
            uncheckedBackgroundView.setImageDrawable(uncheckedBackground);

            // Later children are drawn on top, so checkedIconView is drawn last and
            // checkedBackgroundView first.
            addView(checkedBackgroundView);
            addView(uncheckedIconView);
            addView(uncheckedBackgroundView);
            addView(checkedIconView);


        } finally {
            // Recycled in finally so the typed array is released even if loading a drawable
            // throws.
            typedArray.recycle();
        }

    }

    public OnCheckedChangeListener getCheckedChangeListener() {
        return listener;
    }

    public void setCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        syncOffset();
        // The sliding pair sits at offset as a thumbHeight square at the top; the fixed pair below
        // is a thumbWidth square centred vertically.
        uncheckedBackgroundView.layout(offset, 0, offset + thumbHeight, thumbHeight);
        checkedIconView.layout(offset, 0, offset + thumbHeight, thumbHeight);
        checkedBackgroundView.layout(0, height / 2 - thumbWidth / 2, thumbWidth, height / 2 + thumbWidth / 2);
        uncheckedIconView.layout(0, height / 2 - thumbWidth / 2, thumbWidth, height / 2 + thumbWidth / 2);
        // Alpha runs from 0 with the thumb at the left to 255 at the right; e.g. width 100,
        // thumbHeight 40, offset 30 gives 30 * 255 / 60 = 127.
        int alpha = offset * 255 / ((r - l) - thumbHeight);
        applyAlpha(alpha);
    }

    /**
     * Both icons take alpha and both backgrounds take 255 - alpha, so at 0 only the backgrounds
     * show and at 255 only the icons.
     */
    private void applyAlpha(int alpha) {
        uncheckedIconView.setAlpha(alpha);
        checkedBackgroundView.setAlpha(255 - alpha);
        checkedIconView.setAlpha(alpha);
        uncheckedBackgroundView.setAlpha(255 - alpha);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a default of 0 yields the spec's size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED.
        int desireWidth = getDefaultSize(0, widthMeasureSpec);
        int desireHeight = getDefaultSize(0, heightMeasureSpec);
        measureChild(checkedIconView, desireWidth, desireHeight);
        measureChild(uncheckedIconView, desireWidth, desireHeight);
        thumbHeight = checkedIconView.getMeasuredHeight();
        thumbWidth = uncheckedIconView.getMeasuredWidth();
        // Only the two icon views decide the size, which is thumbWidth by thumbHeight whatever the
        // parent offers.
        setMeasuredDimension(thumbWidth, thumbHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                // Moving by the gap between finger and thumb edge puts the thumb's left edge under
                // the finger, clamped; e.g. offset 0, downX 25 gives offset 25.
                setOffset(downX - offset);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is taken from the previous event, so the thumb follows the finger step by
                // step rather than from the down point.
                float delta = event.getX() - lastX;
                lastX = event.getX();
                // Crossing the threshold only starts the drag, it doesn't move the thumb
                if (!dragging && Math.abs(lastX - downX) > 10) {
                    dragging = true;
                    break;
                }
                setOffset(delta);
                break;
            case MotionEvent.ACTION_UP:
                // A drag snaps to the side holding checkedIconView's left edge; a plain tap flips
                // the state.
                if (dragging) {
                    if (checkedIconView.getLeft() > getWidth() / 2) {
                        setToogleButtonChecked(true);
                    } else {
                        setToogleButtonChecked(false);
                    }
                } else {
                    setToogleButtonChecked(!checked);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always snaps by position, even if no drag had started.
                if (checkedIconView.getLeft() > getWidth() / 2) {
                    setToogleButtonChecked(true);
                } else {
                    setToogleButtonChecked(false);
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * The listener fires only on a change, but offset is always resynced and the layers moved, so
     * a drag released on the same side springs back.
     */
    private void setToogleButtonChecked(boolean currentChecked) {
        if (checked != currentChecked) {
            checked = currentChecked;
            if (listener != null) {
                listener.onCheckedChanged(checked);
            }
        }
        syncOffset();
        updateViews();
    }

    private void syncOffset() {
        if (checked) {
            // Checked puts the thumb flush with the right edge.
            offset = getWidth() - thumbHeight;
        } else {
            offset = 0;
        }
    }

    private void setOffset(float toOffset) {
        // The compound assignment truncates the float sum to int; e.g. offset 10 plus 2.7 becomes
        // 12.
        offset += toOffset;
        if (offset < 0) {
            offset = 0;
        } else if (offset + thumbHeight > getWidth()) {
            offset = getWidth() - thumbHeight;
        }
        updateViews();
    }

    private void updateViews() {
        // thumbWidth stays 0 until onMeasure has run, so nothing is moved before the first
        // measure.
        if (thumbWidth != 0) {
            uncheckedBackgroundView.layout(offset, 0, offset + thumbHeight, thumbHeight);
            checkedIconView.layout(offset, 0, offset + thumbHeight, thumbHeight);
            int alpha = offset * 255 / (getWidth() - thumbHeight);
            applyAlpha(alpha);
        }
    }
}
