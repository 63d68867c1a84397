package net.telrero.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import net.telrero.launcher.R;

import unnamed.PrefsHelper;

/**
 * A settings row with a title and a switch bound to a boolean preference (attribute prefKey). A
 * tap on the row flips the switch; a change is stored and reported to the listener.
 */
public class SwitchPreference extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public interface OnSwitchPrefListener {
		void onSwitchPrefChanged(String key);
	}

	private final String key;
	private final Switch toggle;
	private OnSwitchPrefListener listener;
	private CompoundButton.OnCheckedChangeListener checkedListener = this;

	public SwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchPreference);
		key = a.getString(R.styleable.SwitchPreference_prefKey);
		String title = a.getString(R.styleable.SwitchPreference_prefTitle);
		a.recycle();

		setGravity(Gravity.CENTER_VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		toggle = new Switch(context);
		addView(toggle);
		setOnClickListener(this);
		toggle.setOnCheckedChangeListener(this);
	}

	public void setOnSwitchPrefListener(OnSwitchPrefListener listener) {
		this.listener = listener;
	}

	public void setOnCheckedChange(CompoundButton.OnCheckedChangeListener checkedListener) {
		this.checkedListener = checkedListener;
		toggle.setOnCheckedChangeListener(checkedListener);
	}

	/**
	 * Shows the stored value, or the given default when none is stored, without reporting a change.
	 */
	public void loadChecked(boolean defaultValue) {
		toggle.setOnCheckedChangeListener(null);
		toggle.setChecked(PrefsHelper.getBoolean(getContext(), key, defaultValue));
		toggle.setOnCheckedChangeListener(checkedListener);
	}

	public void setChecked(boolean checked) {
		toggle.setChecked(checked);
	}

	@Override
	public void onClick(View v) {
		toggle.setChecked(!toggle.isChecked());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefsHelper.getPreferences(getContext()).edit().putBoolean(key, isChecked).apply();
		if (listener != null) listener.onSwitchPrefChanged(key);
	}
}
