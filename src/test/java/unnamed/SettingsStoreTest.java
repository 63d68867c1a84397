/*
 * Checks SettingsStore through LauncherApplication's page and widget stores. Values set through a
 * setting are written to the application's shared preferences, and values read through a setting
 * come from there, with a default when unset. Changes reach only the SettingListeners that are
 * still registered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import net.telrero.launcher.yolo.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /**
     * Records each change callback as "key=value" and declares darkTheme as the only setting it
     * manages.
     */
    private static class Recorder implements SettingListener {
        final List<String> seen = new ArrayList<>();

        public void onBooleanChanged(String key, Boolean newValue) { seen.add(key + "=" + newValue); }
        public void onIntChanged(String key, Integer newValue) { seen.add(key + "=" + newValue); }
        public void onLongChanged(String key, Long newValue) { seen.add(key + "=" + newValue); }
        public void onStringChanged(String key, String newValue) { seen.add(key + "=" + newValue); }
        public List<String> getManageSettings() { return Collections.singletonList("darkTheme"); }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void valuesPersistInTheAppPreferences() {
        LauncherApplication app = LauncherApplication.getInstance();
        SettingsStore store = app.getPageStore();

        // setValue writes straight through to the application's preferences.
        store.getSetting("textsize").setValue(120);
        assertEquals(120, app.getPreferences().getInt("textsize", 0));

        // A value committed directly to the preferences is what the store then reads back.
        app.getPreferences().edit().putString("homeLanguage", "vi").commit();
        assertEquals("vi", store.getSetting("homeLanguage").getValue());
        // colorMode was never stored, so the setting returns its default of false.
        assertEquals(false, store.getSetting("colorMode").getValue());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hubNotifiesOnlyRegisteredListeners() {
        LauncherApplication app = LauncherApplication.getInstance();
        Recorder kept = new Recorder();
        Recorder dropped = new Recorder();
        // The expected lists show that each register call reports darkTheme's current value,
        // false, to every listener registered at that moment.
        app.getWidgetStore().register(kept);
        app.getWidgetStore().register(dropped);
        app.getWidgetStore().unregister(dropped);

        app.getPageStore().getSetting("darkTheme").setValue(true);

        // kept got false at its own registration, false again when dropped registered, and then
        // the change to true. dropped, unregistered by then, only got its own false.
        assertEquals("[darkTheme=false, darkTheme=false, darkTheme=true]", kept.seen.toString());
        assertEquals("[darkTheme=false]", dropped.seen.toString());
    }
}
