/*
 * Settings screen for search. A radio group picks the engine index stored under SearchEngine, and
 * preference switches control display and local sources. The contacts switch only changes after
 * contact access is granted, through a permission dialog. Changes to any local-source switch set
 * dataChanged, which is returned as DATA_CHANGE on back so the caller can reload its search data.
 */
package net.telrero.launcher.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.telrero.launcher.R;
import net.telrero.launcher.widget.SwitchPreference;

import unnamed.ContactPermissionDialog;
import unnamed.PrefsHelper;

public class SearchSettingsActivity extends Activity implements RadioGroup.OnCheckedChangeListener, SwitchPreference.OnSwitchPrefListener {

	private RadioButton[] engineButtons;
	private int selectedEngine;
	private boolean dataChanged;
	private SwitchPreference localContactsSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_settings);

		((RadioGroup) findViewById(R.id.rg_search_settings_providers)).setOnCheckedChangeListener(this);
		// Indices 0 to 4 must match engineIcons in SearchActivity, because both read the same
		// stored index.
		engineButtons = new RadioButton[5];
		engineButtons[0] = (RadioButton) findViewById(R.id.rb_search_provider_yolo);
		engineButtons[1] = (RadioButton) findViewById(R.id.rb_search_provider_google);
		engineButtons[2] = (RadioButton) findViewById(R.id.rb_search_provider_yahoo);
		engineButtons[3] = (RadioButton) findViewById(R.id.rb_search_provider_bing);
		engineButtons[4] = (RadioButton) findViewById(R.id.rb_search_provider_aol);
		// The listener is attached first, so this initial check also runs onCheckedChanged, which
		// draws the check mark and rewrites the stored index.
		engineButtons[PrefsHelper.getInt(this, "SearchEngine", 0)].setChecked(true);
		
		// On first use, when the bar key is absent, all seven options are written as true so every
		// switch starts enabled.
		if (!PrefsHelper.getPreferences(this).contains("ui_homescreen_search")) {
			SharedPreferences preferences = PrefsHelper.getPreferences(this);
			preferences.edit().putBoolean("ui_homescreen_search", true).apply();
			preferences.edit().putBoolean("search_show_trends", true).apply();
			preferences.edit().putBoolean("search_show_suggestions", true).apply();
			preferences.edit().putBoolean("search_voice", true).apply();
			preferences.edit().putBoolean("search_local_apps", true).apply();
			preferences.edit().putBoolean("search_local_settings", true).apply();
			preferences.edit().putBoolean("search_local_toggle", true).apply();
		}

		setupSwitch(R.id.c_sp_show_bar);
		setupSwitch(R.id.c_sp_show_trends);
		setupSwitch(R.id.c_sp_show_suggestions);
		setupSwitch(R.id.c_sp_voice_search);
		setupSwitch(R.id.c_sp_local_apps);
		setupSwitch(R.id.c_sp_local_settings);
		setupSwitch(R.id.c_sp_local_toggle);
		localContactsSwitch = (SwitchPreference) findViewById(R.id.c_sp_local_contacts);
		PrefsHelper.getPreferences(this);
		this.localContactsSwitch.loadChecked(false);
		// With access already granted, the click goes to the switch's own handler. Otherwise it is
		// forwarded only if the dialog leaves access granted when dismissed.
		this.localContactsSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (PrefsHelper.getBoolean(SearchSettingsActivity.this, "Search_access_contact", false)) {
					localContactsSwitch.onClick(view);
				} else {
					ContactPermissionDialog permissionDialog = new ContactPermissionDialog();
					permissionDialog.onDismissListener = new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							if (PrefsHelper.getBoolean(SearchSettingsActivity.this, "Search_access_contact", false)) {
								localContactsSwitch.onClick(view);
							}
						}
					};
					permissionDialog.show(getFragmentManager(), "request_contact");
				}
			}
		});
		this.localContactsSwitch.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean b) {
				// Turning the switch off without access does nothing. Turning it on without access
				// shows the dialog and unchecks at once, and the change is replayed as true only
				// once access is granted.
				if (PrefsHelper.getBoolean(SearchSettingsActivity.this, "Search_access_contact", false)) {
					localContactsSwitch.onCheckedChanged(buttonView, b);
					dataChanged = true;
				} else if (b) {
					ContactPermissionDialog permissionDialog = new ContactPermissionDialog();
					permissionDialog.onDismissListener = new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							if (PrefsHelper.getBoolean(SearchSettingsActivity.this, "Search_access_contact", false)) {
								localContactsSwitch.onCheckedChanged(buttonView, true);
								dataChanged = true;
							}
						}
					};
					permissionDialog.show(getFragmentManager(), "request_contact");
					// If this unchecking fires the listener again, it arrives with b false and no
					// access, so it falls through without effect.
					localContactsSwitch.setChecked(false);
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Always RESULT_OK. The flag alone tells the caller whether a reload is needed.
		Intent data = new Intent();
		data.putExtra("DATA_CHANGE", dataChanged);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
	
	public void onClickBack(View view) {
		onBackPressed();
	}

	private void setupSwitch(int id) {
		SwitchPreference switchPref = (SwitchPreference) findViewById(id);
		switchPref.setOnSwitchPrefListener(this);
		PrefsHelper.getPreferences(this);
		switchPref.loadChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// An unknown id leaves selectedEngine unchanged, so the previous index, or 0 at first, is
		// stored again.
		switch (id) {
			case R.id.rb_search_provider_yolo:
				selectedEngine = 0;
				break;
			case R.id.rb_search_provider_google:
				selectedEngine = 1;
				break;
			case R.id.rb_search_provider_yahoo:
				selectedEngine = 2;
				break;
			case R.id.rb_search_provider_bing:
				selectedEngine = 3;
				break;
			case R.id.rb_search_provider_aol:
				selectedEngine = 4;
				break;
			default:
				break;
		}
		PrefsHelper.putInt(this, "SearchEngine", selectedEngine);
		// Every button keeps its left drawable and loses its right one, so only the newly checked
		// button shows the check mark.
		for (int i = 0; i < engineButtons.length; i++) {
			RadioButton button = engineButtons[i];
			Drawable cd[] = button.getCompoundDrawables();
			button.setCompoundDrawablesWithIntrinsicBounds(cd[0], null, null, null);
		}
		RadioButton checkedButton = (RadioButton) findViewById(id);
		Drawable[] cd = checkedButton.getCompoundDrawables();
		cd[2] = ContextCompat.getDrawable(this, R.drawable.ic_check);
		checkedButton.setCompoundDrawablesWithIntrinsicBounds(cd[0], null, cd[2], null);
	}

	@Override
	public void onSwitchPrefChanged(String key) {
		// Only local-source keys mark a change, compared case-insensitively. The suggestion and
		// voice switches need no reload because SearchActivity rereads them in onResume.
		if (key.equalsIgnoreCase("search_local_apps") || key.equalsIgnoreCase("search_local_contacts")
				|| key.equalsIgnoreCase("search_local_settings") || key.equalsIgnoreCase("search_local_toggle")) {
			dataChanged = true;
		}
	}
}
