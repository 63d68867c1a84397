/*
 * Collects rounding and border settings through chained setters and turns them into a Picasso
 * Transformation. The anonymous class that build() returns reads the builder's fields when
 * transform or key runs, not when build is called. Changing the builder afterwards therefore
 * changes every transformation it built, including their cache keys.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

import com.makeramen.roundedimageview.RoundedDrawable;

import java.util.Arrays;

public class RoundedTransformBuilder {
    /**
     * Holds four radii, passed in this order to setCornerRadius; cornerRadius fills all four with
     * one value.
     */
    private float[] cornerRadii = new float[]{
            0, 0, 0, 0
    };
    private boolean oval = false;
    private float borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public RoundedTransformBuilder() {
    }

    public RoundedTransformBuilder cornerRadius(float radius) {
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
        return this;
    }

    public RoundedTransformBuilder borderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    public RoundedTransformBuilder borderColor(int color) {
        this.borderColor = ColorStateList.valueOf(color);
        return this;
    }

    public Transformation build() {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap transformed = RoundedDrawable.fromBitmap(source)
                        .setScaleType(scaleType)
                        .setCornerRadius(cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3])
                        .setBorderWidth(borderWidth)
                        .setBorderColor(borderColor)
                        .setOval(oval)
                        .toBitmap();

                // Picasso expects the source to be recycled when a new bitmap is returned;
                // recycling it when the same object comes back would destroy the result.
                if (!source.equals(transformed)) {
                    source.recycle();
                }

                return transformed;
            }

            @Override
            public String key() {
                // Serves as the cache key, so transformations with equal radii, border and oval
                // flag share cached bitmaps; e.g. radius 8 gives a key starting "r:[8.0, 8.0, 8.0,
                // 8.0]b:".
                return "r:" + Arrays.toString(cornerRadii) +
                        "b:" + borderWidth +
                        "c:" + borderColor +
                        "o:" + oval;
            }
        };
    }
}
