/*
 * Checks, under Robolectric, that picking the flip scroll effect on the effects settings screen
 * updates the list preference's summary, stores the choice in the effect preferences and switches
 * the already running home workspace to a flip transition.
 */
package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.installApps;
import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;

import net.telrero.launcher.settings.EffectsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EffectPreferences;
import unnamed.FlipTransition;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

    @Test
    public void choosingAnEffectStoresItAndTheWorkspaceTakesIt() throws Exception {
        installApps("Mail", "Maps");
        // The workspace is taken before the effects screen opens, so the last assertion shows the
        // change reaching a home that was already running.
        Workspace workspace = startHome().get().getWorkspace();
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        ListPreference preference = (ListPreference) effects.findPreference(EffectPreferences.KEY_SCROLL_EFFECT);
        assertEquals("Cube in", preference.getSummary().toString());

        // Calls the preference's change listener directly instead of picking from the list dialog;
        // it must return true, the Preference rule for keeping the new value.
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, "flip"));

        assertEquals("Flip", preference.getSummary().toString());
        assertEquals("flip", EffectPreferences.getScrollEffect(effects));
        assertTrue(workspace.getTransitionEffect() instanceof FlipTransition);
    }
}
