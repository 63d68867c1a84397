/*
 * Settings screen for choosing the scroll transition effect. onCreate loads the preference XML and
 * shows the stored effect value with its display entry as the summary. It then registers the
 * activity as the change listener. Each change is saved, pushed to TransitionEffectManager and
 * reflected in the summary by looking up the entry at the same index in parallel value and entry
 * arrays. The home button closes the screen.
 */
package net.telrero.launcher.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.R;

import unnamed.EffectPreferences;
import unnamed.TransitionEffectManager;

public class EffectsActivity extends PreferenceActivity implements Preference
        .OnPreferenceChangeListener {

    private ListPreference effectPreference;
    private List<String> effectValues;
    private List<String> effectEntries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        addPreferencesFromResource(R.xml.settings_effects);
        effectPreference = (ListPreference) findPreference(EffectPreferences.KEY_SCROLL_EFFECT);
        EffectPreferences.isAutoRotate(this);
        // The values and entries arrays are read as parallel lists: the entry shown for a value
        // sits at that value's index.
        effectValues = Arrays.asList(getResources()
                .getStringArray(R.array.transition_effect_values));
        effectEntries = Arrays.asList(getResources()
                .getStringArray(R.array.transition_effect_entries));
        String selectedEffect = EffectPreferences.getScrollEffect(this);
        effectPreference.setValue(selectedEffect);
        effectPreference.setSummary(effectPreference.getEntry());
        effectPreference.setOnPreferenceChangeListener(this);
    }



    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false for any other preference tells the framework not to store its new value.
        if (preference == effectPreference) {
            EffectPreferences.setScrollEffect(this, (String) newValue);
            // The scroll effect is saved first because the transition effect passed to the manager
            // is read back from the preferences.
            TransitionEffectManager.getInstance(this).setTransitionEffect(
                    EffectPreferences.getTransitionEffect(this));
            effectPreference.setValue((String) newValue);
            // For example, a value at index 2 of transition_effect_values gets index 2 of
            // transition_effect_entries as its summary.
            effectPreference.setSummary(effectEntries.get(effectValues.indexOf(newValue)));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
