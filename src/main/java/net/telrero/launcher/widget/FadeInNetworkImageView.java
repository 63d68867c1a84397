/*
 * A Volley NetworkImageView that fades each bitmap in rather than showing it at once. The load
 * listener can be stored but declares no methods.
 */
package net.telrero.launcher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class FadeInNetworkImageView extends NetworkImageView {

    public interface OnLoadListener {
    }

    private OnLoadListener loadListener;

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Each bitmap, including those NetworkImageView sets when a load completes, starts fully
     * transparent and crossfades into view over 250 ms.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(getContext().getResources(), bm)
        });
        setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(250);
    }
}
