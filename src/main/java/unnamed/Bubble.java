/*
 * A bubble moves as time passes: onUpdate adds the tick to its age, moves y by speed, and sets x
 * to a sine offset around the x last given to setPosition. draw paints the circle at the current
 * position with a white label clipped to the bubble's width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A coloured circle with a label that rises by its speed each frame and sways sideways by the
 * amplitude; launch scales it in from nothing.
 */
public class Bubble extends SceneNode {
    private final int textSize;
    private final float amplitude;
    private final float textMargin;
    private String text;
    private int speed;
    /**
     * The centre of the sideways sway, which only setPosition changes.
     */
    private float baseX;
    private long age;

    public Bubble(Paint paint, int width, int height, int textSize, float amplitude, float textMargin) {
        super(paint);
        this.width = width;
        this.height = height;
        this.textSize = textSize;
        this.amplitude = amplitude;
        this.textMargin = textMargin;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        baseX = x;
        // Resetting age restarts the sway at zero offset, so the bubble starts exactly at the new
        // x.
        age = 0;
    }

    public void launch() {
        // Clearing first makes a relaunch restart the scale animation rather than stack a second
        // one.
        clearAnimations();
        addAnimation(new PropertyAnimation(this, 0f, 0f, 1f, 1f, 300f, Interpolators.standard()));
    }

    @Override
    protected void onUpdate(long tick) {
        age += tick;
        // Speed is per 16 ms of tick, so with speed 3 and a 32 ms tick y moves by 6.
        setY(y + speed * tick / 16f);
        // x swings between baseX - amplitude and baseX + amplitude, with one full swing every
        // 2π·600 ≈ 3770 ms of age.
        setX(baseX + amplitude * (float) Math.sin(age / 600.0));
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = width / 2f;
        // The paint is shared, so style, colour, size and alignment are set again on each draw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x + radius, y + radius, radius, paint);
        if (text != null) {
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Counts how many leading characters fit in the width minus a margin on each side;
            // only that prefix is drawn, so long labels are cut.
            int count = paint.breakText(text, true, width - 2 * textMargin, null);
            // A baseline a third of the text size below the centre roughly centres the text
            // vertically.
            canvas.drawText(text, 0, count, x + radius, y + radius + textSize / 3f, paint);
        }
    }
}
