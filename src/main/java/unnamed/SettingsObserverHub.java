/*
 * Connects stored settings to registered listeners. register makes the hub the listener of each
 * Preference2 a listener manages, looked up by key in the application's page store, so every later
 * write reaches the hub. Each registration replays current values so the new listener starts in
 * sync.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.yolo.LauncherApplication;

/**
 * Forwards setting changes to every registered listener that manages the changed key,
 * in registration order.
 */
public class SettingsObserverHub implements SettingListener {
    private final SettingsStore preferences;
    private List<SettingListener> listeners = new ArrayList<>();

    public SettingsObserverHub() {
        LauncherApplication app = LauncherApplication.getInstance();
        preferences = app.getPageStore();
    }

    public void register(SettingListener pageManager) {
        // Removing first makes a repeat registration move the listener to the end instead of
        // adding it twice.
        listeners.remove(pageManager);
        // Added before the replay below, so the new listener receives the current values.
        listeners.add(pageManager);
        for (String key : pageManager.getManageSettings()) {
            // The store must hold a setting for every managed key; a null entry throws on
            // setListener.
            Preference2 entry = preferences.getSetting(key);
            // Replaces whatever listener the preference had before, and unregister never undoes
            // this.
            entry.setListener(this);
            if (entry instanceof Preference2.BooleanPreference) {
                // The replay goes through the hub's own fan-out, so every registered listener
                // managing this key gets the value again, not only the new one.
                onBooleanChanged(key, ((Preference2.BooleanPreference)entry).getValue());
            } else if (entry instanceof Preference2.StringPreference) {
                onStringChanged(key, ((Preference2.StringPreference)entry).getValue());
            } else if (entry instanceof Preference2.IntPreference) {
                onIntChanged(key, ((Preference2.IntPreference)entry).getValue());
            } else if (entry instanceof Preference2.LongPreference) {
                onLongChanged(key, ((Preference2.LongPreference) entry).getValue());
            }
        }
    }

    public void unregister(SettingListener pageManager) {
        listeners.remove(pageManager);
    }

    @Override
    public void onBooleanChanged(String key, Boolean newValue) {
        for (SettingListener listener : listeners) {
            if (listener.getManageSettings().contains(key)) {
                listener.onBooleanChanged(key, newValue);
            }
        }
    }

    @Override
    public void onLongChanged(String key, Long newValue) {
        for (SettingListener listener : listeners) {
            if (listener.getManageSettings().contains(key)) {
                listener.onLongChanged(key, newValue);
            }
        }
    }

    @Override
    public void onIntChanged(String key, Integer newValue) {
        for (SettingListener listener : listeners) {
            if (listener.getManageSettings().contains(key)) {
                listener.onIntChanged(key, newValue);
            }
        }
    }

    @Override
    public void onStringChanged(String key, String newValue) {
        for (SettingListener listener : listeners) {
            if (listener.getManageSettings().contains(key)) {
                listener.onStringChanged(key, newValue);
            }
        }
    }

    @Override
    public List<String> getManageSettings() {
        // The hub is not itself a managed listener; registering it would fail when register
        // iterates this null list.
        return null;
    }
}
