/*
 * View that draws one bitmap aligned to its top edge. The bitmap is scaled down to the view's
 * width when it is wider, and otherwise centered horizontally at natural size. setBitmap stores
 * the bitmap and redraws. onDraw and getBitmapBounds both recompute the target rectangle from the
 * current view width.
 */
package net.telrero.launcher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class WidgetImageView extends View {

    private Bitmap bitmap;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled down.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF destRect = new RectF();

    public WidgetImageView(Context context) {
        super(context);
    }

    public WidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the bitmap to draw.
     * @param bitmap The bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Returns the bitmap set with {@link #setBitmap(Bitmap)}.
     * @return The bitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            updateDestRect();
            canvas.drawBitmap(bitmap, null, destRect, paint);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Only one bitmap is drawn, so nothing overlaps, and the framework may apply alpha without
        // an offscreen layer.
        return false;
    }

    /**
     * A view 200 wide with a 400x300 bitmap gives scale 0.5 and (0, 0, 200, 150). A 100x80 bitmap
     * gives (50, 0, 150, 80), centered at natural size.
     */
    private void updateDestRect() {
        if (bitmap.getWidth() > getWidth()) {
            final float scale = (float) getWidth() / bitmap.getWidth();
            destRect.set(0.0f, 0.0f, getWidth(), scale * bitmap.getHeight());
        } else {
            destRect.set((getWidth() - bitmap.getWidth()) * 0.5f, 0.0f,
                    (getWidth() + bitmap.getWidth()) * 0.5f, bitmap.getHeight());
        }
    }

    public Rect getBitmapBounds() {
        // The bitmap is read here, so one must have been set before calling.
        updateDestRect();
        Rect out = new Rect();
        destRect.round(out);
        return out;
    }

}
