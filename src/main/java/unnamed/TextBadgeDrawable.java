/*
 * Square drawable that paints a rounded rectangle in its bounds, with white bold text centered on
 * it. The size argument only sets the intrinsic width and height; the text size stays 24sp
 * whatever the badge size.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class TextBadgeDrawable extends Drawable {
    private final float cornerRadius;
    private final int textOffset;
    /**
     * Reused on every draw, because drawRoundRect takes a RectF while the bounds arrive as an
     * integer Rect.
     */
    RectF bounds;
    private Paint backgroundPaint;
    private Paint textPaint;
    private int width;
    private int height;
    private final int color;
    private CharSequence text;

    public TextBadgeDrawable(Resources res, CharSequence text, int size, float cornerRadius, int color) {
        this.text = text;
        this.cornerRadius = cornerRadius;
        this.color = color;
        bounds = new RectF();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                24.0F, res.getDisplayMetrics()));
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD));

        width = size;
        height = size;

        // getFontMetricsInt(null) returns the font's recommended line spacing in pixels.
        textOffset = textPaint.getFontMetricsInt(null);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bound = getBounds();
        bounds.set(bound);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);

        // The baseline sits a quarter of the line spacing below the center, using integer
        // division: a spacing of 63 gives an offset of 15 pixels.
        canvas.drawText(text, 0, text.length(), bound.centerX(), bound.centerY() + textOffset / 4, textPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the text follows alpha and the color filter; the background paint keeps its full
        // color.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }
}
