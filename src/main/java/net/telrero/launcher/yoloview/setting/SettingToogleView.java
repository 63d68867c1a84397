/*
 * Setting row with a title and a switch bound to a boolean preference. bind and reset load the
 * title and set the switch from the preference, and each check change writes the new value back
 * into the preference. The item's preference must be a BooleanPreference, or the casts fail.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import net.telrero.launcher.R;

import unnamed.SettingRowView;
import unnamed.Preference2;
import unnamed.SettingItem;

public class SettingToogleView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, SettingRowView {

    private TextView title;
    private SwitchButton toggle;
    private SettingItem model;

    public SettingToogleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.settingTitle);
        toggle = (SwitchButton) findViewById(R.id.toogleButton);
        toggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void bind(final SettingItem model_) {
        model = model_;
        title.setText(model.getIconRes());
        toggle.setCheckedImmediately(((Preference2.BooleanPreference)model.getPreference()).getValue());
    }

    @Override
    public void reset() {
        title.setText(model.getIconRes());
        toggle.setCheckedImmediately(((Preference2.BooleanPreference)model.getPreference()).getValue());
    }

    /**
     * Fires for every check change on the switch, so the preference follows the switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        model.getPreference().setValue(isChecked);
    }

    /**
     * Sets the switch to the opposite of the stored value; when that changes the switch,
     * onCheckedChanged writes it back, so a row click flips the setting. Example: stored true,
     * switch set to false, preference becomes false.
     */
    public void syncChecked(){
        toggle.setChecked(!((Preference2.BooleanPreference)model.getPreference()).getValue());
    }
}
