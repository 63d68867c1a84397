package net.telrero.launcher.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the circle-progress library's DonutProgress as the boost screen and widget use it: a ring
 * whose finished arc shows the progress (0 to 100) with the percent in its middle. The arc starts at an
 * angle that advance() turns and reset() sets back to the top, shared by every donut; setInnerBigger
 * fills the middle up to the ring.
 */
public class DonutProgress extends View {
    private static float startAngle = -90f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;
    private int textColor = Color.WHITE;
    private int finishedStrokeColor = Color.GREEN;
    private boolean innerBigger;

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void reset() {
        startAngle = -90f;
    }

    public void advance(float degrees) {
        startAngle = (startAngle + degrees) % 360f;
        invalidate();
    }

    public void setInnerBigger(boolean innerBigger) {
        this.innerBigger = innerBigger;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        ring.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawCircle(size / 2, size / 2, innerBigger ? size / 2 - stroke / 2 : size / 2 - stroke * 1.5f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFCCCCCC);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(ring, startAngle, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 4);
        canvas.drawText(progress + "%", size / 2, size / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
