/*
 * Draws a soft shadow with rounded corners around a wrapped drawable, which sits inside the shadow
 * margins. setShadowSizes rounds sizes to even whole pixels and marks the drawable dirty. The next
 * draw then recomputes the content rectangle, resizes the wrapped drawable, and rebuilds a
 * quarter-ring corner path with its gradients. drawShadow stamps that path at each corner with
 * gradient strips along the straight edges, all turned by the rotation around the content's
 * centre, before the wrapped drawable paints on top.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

import net.telrero.launcher.R;

class RoundRectShadowDrawable extends DrawableWrapper {
    /**
     * Multiplied by the radius, 1 - cos 45° is the gap a rounded corner leaves along each axis:
     * about 2.93 px for radius 10.
     */
    static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0D));

    /**
     * Set by bounds or size changes and cleared by draw after updateShadowBounds, so recomputation
     * happens once per change.
     */
    private boolean dirty = true;
    private boolean addPaddingForCornersFlag = true;
    private boolean shadowWarningShown = false;
    private final int shadowStartColor;
    private final int shadowMidColor;
    private final int shadowEndColor;
    final Paint cornerShadowPaint;
    float cornerRadius;
    final RectF contentBounds;
    float rawShadowSize;
    float rawMaxShadowSize;
    Path path;
    final Paint edgeShadowPaint;
    float maxShadowSize;
    float insetShadow;
    private float rotation;

    public RoundRectShadowDrawable(Resources resources, Drawable drawable, float radius, float shadowSize, float maxShadowSize) {
        super(drawable);
        shadowStartColor = resources.getColor(R.color.design_fab_shadow_start_color);
        shadowMidColor = resources.getColor(R.color.design_fab_shadow_mid_color);
        shadowEndColor = resources.getColor(R.color.design_fab_shadow_end_color);
        this.cornerShadowPaint = new Paint(5);
        this.cornerShadowPaint.setStyle(Paint.Style.FILL);
        this.cornerRadius = Math.round(radius);
        this.contentBounds = new RectF();
        this.edgeShadowPaint = new Paint(this.cornerShadowPaint);
        this.edgeShadowPaint.setAntiAlias(false);
        setShadowSizes(shadowSize, maxShadowSize);
    }

    /**
     * Rounds, then steps an odd result down: 7.4 gives 6 and 8.6 gives 8. Callers reject negatives
     * first.
     */
    private static int roundToEven(float value) {
        int i = Math.round(value);
        return i % 2 == 1 ? i - 1 : i;
    }


    public void setAddPaddingForCorners(boolean addPaddingForCorners) {
        this.addPaddingForCornersFlag = addPaddingForCorners;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        this.cornerShadowPaint.setAlpha(alpha);
        this.edgeShadowPaint.setAlpha(alpha);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.dirty = true;
    }

    /**
     * Rejects negatives, caps the shadow at the maximum, and returns early when nothing changed;
     * otherwise the inset becomes 1.5 times the shadow. Example: (5, 12) gives shadow 4, max 12
     * and inset 6; (14, 12) caps the shadow to 12, giving inset 18.
     */
    void setShadowSizes(float shadowSize, float maxShadowSize) {
        if ((shadowSize < 0.0F) || (maxShadowSize < 0.0F))
            throw new IllegalArgumentException("invalid shadow size");
        float f1 = roundToEven(shadowSize);
        float f2 = roundToEven(maxShadowSize);
        // The shadow can't be larger than the maximum
        if (f1 > f2) {
            if (!this.shadowWarningShown) {
                this.shadowWarningShown = true;
            }
            f1 = f2;
        }
        if ((this.rawShadowSize == f1) && (this.rawMaxShadowSize == f2))
            return;
        this.rawShadowSize = f1;
        this.rawMaxShadowSize = f2;
        this.insetShadow = Math.round(f1 * 1.5F);
        this.maxShadowSize = f2;
        this.dirty = true;
        invalidateSelf();
    }

    /**
     * Vertical padding is 1.5 times the maximum shadow and horizontal padding 1 times it, each
     * plus the corner gap when the flag is set. Example: max 12 and radius 10 give 21 top and
     * bottom and 15 left and right after rounding up.
     */
    @Override
    public boolean getPadding(Rect padding) {
        int i = (int) Math.ceil(calculateVerticalPadding(this.rawMaxShadowSize, this.cornerRadius, this.addPaddingForCornersFlag));
        int j = (int) Math.ceil(calculateHorizontalPadding(this.rawMaxShadowSize, this.cornerRadius, this.addPaddingForCornersFlag));
        padding.set(j, i, j, i);
        return true;
    }

    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize * 1.5F +
                    (1.0D - COS_45_DEGREES) * cornerRadius);
        }
        return 1.5F * maxShadowSize;
    }

    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize +
                    (1.0D - COS_45_DEGREES) * cornerRadius);
        }
        return maxShadowSize;
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is drawn first so the wrapped drawable paints over its inner part.
        if (this.dirty) {
            updateShadowBounds(getBounds());
            this.dirty = false;
        }
        drawShadow(canvas);
        super.draw(canvas);
    }

    final void setRotation(float rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            invalidateSelf();
        }
    }

    // Draws the four corner shadows, each with the edge shadow next to it
    private void drawShadow(Canvas canvas)
    {
        // One save covers the whole shadow so the rotation about the content's centre applies to
        // all four corners and edges.
        int i = canvas.save();
        canvas.rotate(this.rotation, this.contentBounds.centerX(), this.contentBounds.centerY());
        // Top of each edge strip in corner-local coordinates: the shadow's outer rim, radius plus
        // inset from the corner centre.
        float abc = (this.cornerRadius + this.insetShadow) * -1;

        // Straight edges are drawn only when the content is wider, or taller, than two radii;
        // otherwise only corners appear.
        boolean bool1 = this.contentBounds.width() - 2.0F * this.cornerRadius > 0.0F;
        boolean bool2 = this.contentBounds.height() - 2.0F * this.cornerRadius > 0.0F;

        // f1, f2 and f3 are 0.75, 0.5 and 0 times the shadow, and f4, f5 and f6 turn them into
        // scales r / (offset + r). With radius 10 and shadow 12: f4 = 0.625, f5 ≈ 0.53 and f6 = 1.
        // So the top corners shrink vertically more than sideways, while the bottom corners keep
        // their full vertical depth.
        float f1 = this.rawShadowSize - this.rawShadowSize * 0.25f;
        float f2 = this.rawShadowSize - this.rawShadowSize * .5f;
        float f3 = this.rawShadowSize - this.rawShadowSize * 1f;
        float f4 = this.cornerRadius / (f2 + this.cornerRadius);
        float f5 = this.cornerRadius / (f1 + this.cornerRadius);
        float f6 = this.cornerRadius / (f3 + this.cornerRadius);

        int j = canvas.save();
        canvas.translate(this.contentBounds.left + this.cornerRadius, this.contentBounds.top + this.cornerRadius);
        canvas.scale(f4, f5);
        canvas.drawPath(this.path, this.cornerShadowPaint);
        if (bool1) {
            // Undoing the scale along the edge makes the strip span exactly width minus two radii,
            // while its depth stays scaled.
            canvas.scale(1.0F / f4, 1.0F);
            canvas.drawRect(0.0F, abc, this.contentBounds.width() - 2.0F * this.cornerRadius,
                    -this.cornerRadius, this.edgeShadowPaint);
        }
        // Restoring to each corner's own save keeps its translate, scale and rotate out of the
        // next corner.
        canvas.restoreToCount(j);

        int k = canvas.save();
        canvas.translate(this.contentBounds.right - this.cornerRadius, this.contentBounds.bottom - this.cornerRadius);
        canvas.scale(f4, f6);
        canvas.rotate(180.0F);
        canvas.drawPath(this.path, this.cornerShadowPaint);
        if (bool1) {
            canvas.scale(1.0F / f4, 1.0F);
            // This strip reaches inset pixels inside the content's bottom edge, unlike the other
            // three.
            canvas.drawRect(0.0F, abc,
                    this.contentBounds.width() - 2.0F * this.cornerRadius, -this.cornerRadius + this.insetShadow, this.edgeShadowPaint);
        }
        canvas.restoreToCount(k);

        int m = canvas.save();
        canvas.translate(this.contentBounds.left + this.cornerRadius, this.contentBounds.bottom - this.cornerRadius);
        canvas.scale(f4, f6);
        // The 270° and 90° rotations turn the one top-left path to the bottom-left and top-right
        // corners, as 180° did for the bottom-right.
        canvas.rotate(270.0F);
        canvas.drawPath(this.path, this.cornerShadowPaint);
        if (bool2) {
            canvas.scale(1.0F / f6, 1.0F);
            canvas.drawRect(0.0F, abc,
                    this.contentBounds.height() - 2.0F * this.cornerRadius, -this.cornerRadius, this.edgeShadowPaint);
        }
        canvas.restoreToCount(m);

        int n = canvas.save();
        canvas.translate(this.contentBounds.right - this.cornerRadius, this.contentBounds.top + this.cornerRadius);
        canvas.scale(f4, f5);
        canvas.rotate(90.0F);
        canvas.drawPath(this.path, this.cornerShadowPaint);
        if (bool2) {
            canvas.scale(1.0F / f5, 1.0F);
            canvas.drawRect(0.0F, abc,
                    this.contentBounds.height() - 2.0F * this.cornerRadius, -this.cornerRadius, this.edgeShadowPaint);
        }
        canvas.restoreToCount(n);
        canvas.restoreToCount(i);
    }

    private void updateShadowBounds(Rect bounds) {
        // Content is inset by the maximum shadow sideways and 1.5 times it vertically: bounds
        // 0,0,100,100 with max 12 give 12,18,88,82.
        float paddingValue = rawMaxShadowSize * (1.5F);
        this.contentBounds.set(bounds.left + this.rawMaxShadowSize, bounds.top + paddingValue,
                bounds.right - this.rawMaxShadowSize, bounds.bottom - paddingValue);
        getWrappedDrawable().setBounds((int) this.contentBounds.left, (int) this.contentBounds.top,
                (int) this.contentBounds.right, (int) this.contentBounds.bottom);
        buildShadowPath();
    }

    private void buildShadowPath(){
        // outerBounds is the circle of the corner radius; innerBounds is that circle grown outward
        // by the inset, so it is the larger one.
        RectF outerBounds = new RectF(-this.cornerRadius, -this.cornerRadius, this.cornerRadius, this.cornerRadius);
        RectF innerBounds = new RectF(outerBounds);
        innerBounds.inset(-this.insetShadow, -this.insetShadow);

        if (this.path == null) {
            this.path = new Path();
        } else {
            this.path.reset();
        }
        this.path.setFillType(Path.FillType.EVEN_ODD);
        // From the content edge the path goes out along the x axis, over a quarter of the larger
        // circle to the top, and back along the radius circle. The result is a quarter ring for
        // the top-left corner, filled even-odd.
        this.path.moveTo(-this.cornerRadius, 0.0F);
        this.path.rLineTo(-this.insetShadow, 0.0F);
        this.path.arcTo(innerBounds, 180.0F, 90.0F, false);
        this.path.arcTo(outerBounds, 270.0F, -90.0F, false);
        this.path.close();

        // The radial gradient is transparent inside the radius and fades start, mid, end across
        // the ring; radius 10 and inset 6 give stops 0, 0.625, 0.8125 and 1. It is built only when
        // radius plus inset is positive; otherwise the paint keeps its earlier shader.
        float startRatio = this.cornerRadius / (-innerBounds.top);
        if (-innerBounds.top > 0) {
            this.cornerShadowPaint.setShader(new RadialGradient(0, 0, -innerBounds.top,
                    new int[]{0,
                            this.shadowStartColor,
                            this.shadowMidColor,
                            this.shadowEndColor},
                    new float[]{0f,
                            startRatio,
                            ((1 - startRatio) / 2) + startRatio,
                            1f},
                    Shader.TileMode.CLAMP));
        }

        // The edge gradient runs from the content edge at y = -radius out to -(radius + inset),
        // with the same three colours spread evenly.
        this.edgeShadowPaint.setShader(new LinearGradient(0, (outerBounds.top),
                0, innerBounds.top,
                new int[]{this.shadowStartColor,
                        this.shadowMidColor,
                        this.shadowEndColor},
                new float[]{0f, 0.5f, 1f },
                Shader.TileMode.CLAMP));
        this.edgeShadowPaint.setAntiAlias(false);
    }

    /**
     * Each setter passes the other stored value through, so capping and the no-change check still
     * apply.
     */
    public void setShadowSize(float size) {
        setShadowSizes(size, this.rawMaxShadowSize);
    }

    public void setMaxShadowSize(float size) {
        setShadowSizes(this.rawShadowSize, size);
    }

    /**
     * Returns the rounded, possibly capped value, not the one passed in.
     */
    public float getShadowSize() {
        return this.rawShadowSize;
    }
}
