/*
 * Linear layout that keeps a child icon's StateListDrawable in step with its own pressed, focused
 * and custom hotword states. The constructor reads the icon id and starting hotword flag from
 * styled attributes and installs touch and focus listeners. Each real state change calls
 * refreshDrawableState, which runs onCreateDrawableState and then drawableStateChanged, where the
 * state is copied to the icon. The icon is looked up lazily in onDraw.
 */
package net.telrero.launcher.yolosearch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.telrero.launcher.R;

import unnamed.ImageStateHelper;

/**
 * A {@link LinearLayout} that refreshes its drawable state on press, focus and hotword state
 * changes, and updates the state list drawable of its child {@link ImageView}.
 */
public class HolographicLinearLayout extends LinearLayout {
    private final ImageStateHelper holographicHelper;
    /**
     * View id of the child icon, read from attribute position 0; it is -1 when the attribute is
     * absent.
     */
    private int iconResId;
    private boolean hotwordOn;
    private ImageView iconView;

    /**
     * Last seen pressed and focused flags, so the drawable state is rebuilt only when one of them
     * actually flips.
     */
    private boolean lastPressed;
    private boolean lastFocused;

    public HolographicLinearLayout(Context context) {
        this(context, null);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Positions 0 and 1 refer to entries of R.styleable.HolographicLinearLayout. The
        // TypedArray must be recycled once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HolographicLinearLayout,
                defStyle, 0);
        iconResId = a.getResourceId(0, -1);
        hotwordOn = a.getBoolean(1, false);
        a.recycle();

        // ViewGroup skips onDraw by default. Clearing the flag makes onDraw run, and onDraw is
        // where the icon is found and the helper applied.
        setWillNotDraw(false);

        holographicHelper = new ImageStateHelper(context);

        // Listen for presses
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isPressed() != lastPressed) {
                    lastPressed = isPressed();
                    refreshDrawableState();
                }
                // Returning false leaves the event unconsumed, so the layout's normal touch and
                // click handling still runs.
                return false;
            }
        });

        // Listen for focus gain/loss
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (isFocused() != lastFocused) {
                    lastFocused = isFocused();
                    refreshDrawableState();
                }
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Nothing is passed on until the first onDraw sets iconView. Drawables other than
        // StateListDrawable are left unchanged.
        final ImageView icon = iconView;
        if (icon != null) {
            final Drawable drawable = icon.getDrawable();

            if (drawable instanceof StateListDrawable) {
                final StateListDrawable sld = (StateListDrawable) drawable;
                sld.setState(getDrawableState());
                sld.invalidateSelf();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Looked up here rather than in the constructor because children are not yet added while
        // the constructor runs. If the lookup finds nothing, it is retried on the next draw.
        if (iconView == null) {
            iconView = (ImageView) findViewById(iconResId);
        }

        // Runs on every draw, not only the first.
        holographicHelper.applyStateList(iconView);
    }

    private boolean isHotwordEnabled() {
        return hotwordOn;
    }

    public void setHotwordState(boolean state) {
        // Only a real change triggers refreshDrawableState, so repeated calls with the same value
        // rebuild nothing.
        if (state != hotwordOn) {
            hotwordOn = state;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Add a custom "state" for hotword, so the child's state list follows hotword state changes.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // mergeDrawableStates writes into spare room at the end of the array. The extra slot
        // requested above is what gives stateHotwordOn a place to go.
        if (isHotwordEnabled()) {
            mergeDrawableStates(drawableState, new int[]{R.attr.stateHotwordOn});
        }
        return drawableState;
    }

}
