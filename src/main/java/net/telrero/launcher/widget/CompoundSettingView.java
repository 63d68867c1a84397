/*
 * A setting button made of an icon on a circular background above a title, inflated from
 * v_compound_setting. init reads the type, icons, colours and title from styled attributes and
 * builds one oval ShapeDrawable. setState then recolours that oval and swaps the icon for the
 * NORMAL or ACTIVE state. It also wraps the oval in a pressed-or-normal StateListDrawable set as
 * the icon background. mapState gives the state a toggle moves to, ready to pass back to setState.
 */
package net.telrero.launcher.widget;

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

public class CompoundSettingView extends LinearLayout {
	private int inactiveColor;
	private SettingType type;
	private int activeColor;
	private int iconPadding;
	private TextView titleView;
	private int outerColor;
	private ShapeDrawable background;
	private ImageView icon;

	private int activeIconRes = -1;
	private int inactiveIconRes = -1;
	private int titleRes = -1;

	/**
	 * Fallback active colour when the attribute is absent.
	 */
	private static String defaultColor = "#d5d5d5";
	public int state;

	public CompoundSettingView(Context context) {
		super(context);
		init(null, 0);
	}

	public CompoundSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CompoundSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {

		isInEditMode();
		// Used as the inset of the coloured oval and, doubled, as the icon padding.
		iconPadding = getResources().getDimensionPixelOffset(
				R.dimen.settings_icon_padding_res);

		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.CompoundSettingView, defStyle, 0);
		// Indices follow the order of R.styleable.CompoundSettingView: 0 type, 1 active icon,
		// 2 inactive icon, 3 active colour, 4 inactive colour, 5 title. A missing inactive icon
		// falls back to the active one.
		titleRes = a.getResourceId(5, -1);
		activeIconRes = a.getResourceId(1, -1);
		inactiveIconRes = a.getResourceId(2, activeIconRes);
		activeColor = a.getColor(3, Color.parseColor(defaultColor));
		// Without the attribute the inactive colour is fully transparent.
		inactiveColor = a.getColor(4, Color.parseColor("#00000000"));
		type = SettingType.fromValue(a.getString(0));
		// The TypedArray must not be read after recycle, so every attribute is copied first.
		a.recycle();

		inflate(getContext(), R.layout.v_compound_setting, this);
		titleView = (TextView) findViewById(R.id.tv_name);
		icon = (ImageView) findViewById(R.id.iv_drawable);

		// outerColor is the oval's first colour and the fill of the inner oval in the pressed
		// background.
		outerColor = getResources().getColor(R.color.settings_outer_bg);
		background = new ShapeDrawable(new OvalShape());
		background.getPaint().setColor(outerColor);

		// setState needs background and iconPadding, which are assigned above.
		refresh();
		setState(SettingState.STATE_NORMAL);
		setClickable(true);
	}

	/**
	 * NORMAL shows activeColor with the active icon, and ACTIVE shows inactiveColor with the
	 * inactive icon. Any other value is stored and the drawable rebuilt, but the colour and icon
	 * stay as they were.
	 */
	public void setState(int state) {
		this.state = state;
		switch (state) {
		case SettingState.STATE_NORMAL:
			background.getPaint().setColor(activeColor);
			icon.setImageResource(activeIconRes);
			break;
		case SettingState.STATE_ACTIVE:
			background.getPaint().setColor(inactiveColor);
			icon.setImageResource(inactiveIconRes);
			break;
		default:
			break;
		}

		// This local shadows the field; this.background is the shared oval, so both layer
		// drawables show whatever colour was just set on its paint.
		Drawable background;

		ShapeDrawable normalInner = new ShapeDrawable(new OvalShape());
		// Colour 0 is transparent, so the normal look is the coloured oval inset by iconPadding on
		// every side.
		normalInner.getPaint().setColor(0);
		LayerDrawable bgNormal = new LayerDrawable(new Drawable[] {
				this.background, normalInner });
		bgNormal.setLayerInset(0, iconPadding, iconPadding, iconPadding,
				iconPadding);

		ShapeDrawable pressedInner = new ShapeDrawable(new OvalShape());
		// In the pressed look an outerColor oval covers the full bounds and is drawn on top of the
		// inset coloured one.
		pressedInner.getPaint().setColor(outerColor);
		LayerDrawable bgPressed = new LayerDrawable(new Drawable[] {
				this.background, pressedInner });
		bgPressed.setLayerInset(0, iconPadding, iconPadding, iconPadding,
				iconPadding);

		// StateListDrawable uses the first entry whose states match, so the WILD_CARD entry must
		// stay last or it would hide the pressed entries.
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				bgPressed);
		stateDrawable.addState(new int[] { android.R.attr.state_active },
				bgPressed);
		stateDrawable.addState(new int[] { android.R.attr.state_selected },
				bgPressed);
		stateDrawable.addState(StateSet.WILD_CARD, bgNormal);
		background = stateDrawable;

		icon.setBackgroundDrawable(background);
		// Twice the inset keeps the icon inside the coloured oval: an inset of 6 px puts the icon
		// 12 px in.
		icon.setPadding(2 * iconPadding, 2 * iconPadding, 2 * iconPadding,
				2 * iconPadding);

		invalidate();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	private void refresh() {
		if (titleRes != -1) {
			titleView.setText(titleRes);
		}
		icon.setImageResource(activeIconRes);
	}

	public SettingType getType() {
		return type;
	}
	
	public int getState() {
		return state;
	}

	public void setType(SettingType type) {
		this.type = type;
		refresh();
	}

	/**
	 * Swaps NORMAL with ACTIVE and INACTIVE with PRESSED; any unknown value maps to ACTIVE.
	 */
	public static int mapState(int currentState) {
		int state;
		switch (currentState) {
		case SettingState.STATE_NORMAL:
			state = SettingState.STATE_ACTIVE;
			break;
		case SettingState.STATE_ACTIVE:
			state = SettingState.STATE_NORMAL;
			break;
		case SettingState.STATE_INACTIVE:
			state = SettingState.STATE_PRESSED;
			break;
		case SettingState.STATE_PRESSED:
			state = SettingState.STATE_INACTIVE;
			break;
		default:
			state = SettingState.STATE_ACTIVE;
			break;
		}
		return state;
	}

	public final static class SettingState {
		public final static int STATE_NORMAL = 1;
		public final static int STATE_ACTIVE = 2;
		public final static int STATE_INACTIVE = 3;
		public final static int STATE_PRESSED = 4;

		private final static int[] VALUES = new int[] { STATE_NORMAL,
			STATE_ACTIVE, STATE_INACTIVE, STATE_PRESSED };

		public static int[] values() {
			// Returns a copy so callers cannot change VALUES.
			return VALUES.clone();
		}

		protected SettingState() {
		}
	}
}
