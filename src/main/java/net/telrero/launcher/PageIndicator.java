/*
 * Draws a centred row of dim dots, one per page, then a full-alpha dot at a possibly fractional
 * page position, so the bright dot slides between dots as setPosition reports scroll progress.
 */
package net.telrero.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot per page; the bright dot follows the scroll position.
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    private int pageCount;
    private float position;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dotRadius = getResources().getDimension(R.dimen.page_indicator_dot_radius);
        // Dots sit four radii apart, centre to centre.
        dotSpacing = dotRadius * 4;
        paint.setColor(getResources().getColor(R.color.page_indicator_dot));
    }

    /**
     * @param position the page shown, fractional while scrolling
     */
    public void setPosition(int pageCount, float position) {
        this.pageCount = pageCount;
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row: width 300, radius 5 (spacing 20) and three pages give startX 130 and
        // dots at 130, 150 and 170; position 1.5 puts the bright dot at 160.
        float startX = (getWidth() - (pageCount - 1) * dotSpacing) / 2f;
        float centerY = getHeight() / 2f;
        paint.setAlpha(0x66);
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(startX + i * dotSpacing, centerY, dotRadius, paint);
        }
        // With no pages nothing is drawn.
        if (pageCount > 0) {
            paint.setAlpha(0xFF);
            canvas.drawCircle(startX + position * dotSpacing, centerY, dotRadius, paint);
        }
    }
}
