/*
 * Checks what SearchSettingsActivity writes to the preferences from PrefsHelper: the chosen search
 * engine, which source switches flag a reload in the result intent, and that the contacts switch
 * stays off until a confirming dialog is accepted.
 */
package net.telrero.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioButton;

import net.telrero.launcher.R;
import net.telrero.launcher.widget.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchSettingsActivityTest {

    /**
     * Activities and assertions share this preferences file, so a value written by one activity is
     * visible to later checks in the same test.
     */
    private static SharedPreferences prefs() {
        return PrefsHelper.getPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theChosenEngineIsStoredAndChecked() {
        SearchSettingsActivity activity = Robolectric.buildActivity(SearchSettingsActivity.class).setup().get();
        RadioButton bing = activity.findViewById(R.id.rb_search_provider_bing);

        // Clicking the radio stores engine 3 and marks the button with a drawable at index 2, the
        // right-hand one.
        bing.performClick();

        assertEquals(3, prefs().getInt("SearchEngine", 0));
        assertNotNull(bing.getCompoundDrawables()[2]);
        assertNull(((RadioButton) activity.findViewById(R.id.rb_search_provider_yolo)).getCompoundDrawables()[2]);
    }

    @Test
    public void onlyALocalSourceSwitchAsksForAReload() {
        SearchSettingsActivity activity = Robolectric.buildActivity(SearchSettingsActivity.class).setup().get();
        activity.findViewById(R.id.c_sp_show_trends).performClick();
        activity.onBackPressed();
        // Each default given to the getters is the opposite of the expected value, so a missing
        // key or extra fails the check.
        assertFalse(prefs().getBoolean("search_show_trends", true));
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("DATA_CHANGE", true));

        // A fresh activity is built so the second switch is judged on its own result intent.
        activity = Robolectric.buildActivity(SearchSettingsActivity.class).setup().get();
        activity.findViewById(R.id.c_sp_local_apps).performClick();
        activity.onBackPressed();
        assertFalse(prefs().getBoolean("search_local_apps", true));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("DATA_CHANGE", false));
    }

    @Test
    public void theContactsSwitchTurnsOnOnlyAfterAccessIsAllowed() {
        // The permission is already granted, yet the first click only shows a dialog and leaves
        // the switch off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SearchSettingsActivity activity = Robolectric.buildActivity(SearchSettingsActivity.class).setup().get();
        SwitchPreference contacts = activity.findViewById(R.id.c_sp_local_contacts);

        contacts.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("search_local_contacts", false));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming stores both the access flag and the switch value.
        assertTrue(prefs().getBoolean("Search_access_contact", false));
        assertTrue(prefs().getBoolean("search_local_contacts", false));
    }
}
