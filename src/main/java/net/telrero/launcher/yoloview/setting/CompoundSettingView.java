/*
 * Round toggle view that pairs a title with an icon drawn over an oval background, and switches
 * the icon and fill color between an on look and an off look. Construction reads the icon, color,
 * title and type attributes, inflates the child layout, builds the shared oval, shows the title
 * and on icon, and starts in the ON state. Every state change rebuilds a state list background for
 * the icon, so the pressed, active or selected look differs from the resting look, while the
 * single oval keeps the current fill color. Callers flip the view with toggleState and read it
 * back with getState.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telrero.launcher.R;

import unnamed.SettingType;

public class CompoundSettingView extends LinearLayout{

    private static String defaultColor = "#ffffff";
    private TextView title;
    private ImageView icon;
    public SettingType type;
    private ToggleState state;
    private int onColor;
    private int offColor;

    private int onIconRes = -1;
    private int offIconRes = -1;
    private int titleRes = -1;

    private ShapeDrawable background;
    private int outerBgColor;
    private int padding;

    public CompoundSettingView(Context context) {
        super(context);
        initView(null, 0, context);
    }

    public CompoundSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0, context);
    }

    public CompoundSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle, context);
    }

    /**
     * These steps must stay in this order: attributes are read before inflation, the child views
     * are looked up after it, and the oval must exist before setState paints it.
     */
    private void initView(AttributeSet attrs, int defStyle, Context context) {
        isInEditMode();
        padding = getResources().getDimensionPixelOffset(R.dimen.padding_8dp);


        // Attribute indices follow the styleable: 0 is the type name, 1 the on icon, 2 the off
        // icon, 3 the on color, 4 the off color and 5 the title. A missing off icon falls back to
        // the on icon, and missing colors fall back to white for on and fully transparent for off.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CompoundSettingView, defStyle, 0);

        titleRes = a.getResourceId(5, -1);
        onIconRes = a.getResourceId(1, -1);
        offIconRes = a.getResourceId(2,onIconRes);
        onColor = a.getColor(3, Color.parseColor(defaultColor));
        offColor = a.getColor(4, Color.parseColor("#00000000"));
        type = SettingType.fromValue(a.getString(0));
        a.recycle();

        inflate(getContext(), R.layout.v_compound_setting, this);

        title = (TextView) findViewById(R.id.tv_name);
        icon = (ImageView) findViewById(R.id.iv_drawable);


        outerBgColor = getResources().getColor(R.color.settings_outer_bg);

        background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(outerBgColor);

        refresh();
        setState(ToggleState.ON);

        setClickable(true);
    }

    /**
     * TO_ON and TO_OFF match neither case, so the fill and icon keep their last values while the
     * stored state and the background are still updated.
     */
    public void setState(final ToggleState state_) {
        state = state_;
        switch (state) {
            case ON:
                background.getPaint().setColor(onColor);
                icon.setImageResource(onIconRes);
                break;

            case OFF:
                background.getPaint().setColor(offColor);
                icon.setImageResource(offIconRes);
                break;
        }

        ShapeDrawable backgroundOval = new ShapeDrawable(new OvalShape());
        backgroundOval.getPaint().setColor(Color.TRANSPARENT);

        // In the resting layer the colored oval is inset by padding on each side and a transparent
        // full-size oval lies on top of it, which leaves an outer ring.
        LayerDrawable onDrawable = new LayerDrawable(new Drawable[] {background, backgroundOval});
        onDrawable.setLayerInset(0, padding, padding, padding, padding);


        backgroundOval = new ShapeDrawable(new OvalShape());
        backgroundOval.getPaint().setColor(outerBgColor);

        // The pressed layer stacks a full-size oval in the outer color over the same colored oval.
        LayerDrawable focusDrawable = new LayerDrawable(new Drawable[] {background, backgroundOval});
        focusDrawable.setLayerInset(0, padding, padding, padding, padding);

        // A state list uses the first entry that matches, so the wildcard entry has to come last
        // as the fallback.
        StateListDrawable working = new StateListDrawable();
        working.addState(new int[]{android.R.attr.state_pressed}, focusDrawable);
        working.addState(new int[]{android.R.attr.state_active}, focusDrawable);
        working.addState(new int[]{android.R.attr.state_selected}, focusDrawable);
        working.addState(StateSet.WILD_CARD, onDrawable);

        icon.setBackgroundDrawable(working);

        // Icon padding is twice the oval inset so the image sits inside the colored oval; with a
        // padding of 8 px, the oval is inset 8 px and the image 16 px.
        int doublePadding = 2*padding;
        icon.setPadding(doublePadding, doublePadding, doublePadding, doublePadding);

        invalidate();
    }
    
    public void setTitle(final String title_) {
        title.setText(title_);
    }

    private void refresh() {
        title.setText(titleRes);
        icon.setImageResource(onIconRes);
    }

    public SettingType getType() {
        return type;
    }

    public ToggleState getState() {
        return state;
    }

    /**
     * Any state other than ON, including TO_ON and TO_OFF, turns into ON.
     */
    public void toggleState(){
        if (state == ToggleState.ON) {
            setState(ToggleState.OFF);
        } else {
            setState(ToggleState.ON);
        }
    }

    public void setType(final SettingType type_) {
        this.type = type_;
        refresh();
    }

    public enum ToggleState {
        ON, OFF, TO_ON, TO_OFF;
    }

    /**
     * Swaps ON with OFF and TO_ON with TO_OFF; the default branch cannot be reached by these four
     * values.
     */
    public static ToggleState opposite(final ToggleState state_) {
        ToggleState hold;
        switch (state_) {
            case ON:
                hold = ToggleState.OFF;
                break;
            case OFF:
                hold = ToggleState.ON;
                break;
            case TO_ON:
                hold = ToggleState.TO_OFF;
                break;
            case TO_OFF:
                hold = ToggleState.TO_ON;
                break;
            default:
                hold = ToggleState.OFF;
                break;
        }

        return hold;
    }
}
