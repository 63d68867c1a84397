/*
 * Typed settings backed by the application's SharedPreferences. Each subclass reads its key with
 * the stored default and writes with a synchronous commit, then notifies the single attached
 * SettingListener. getValue always reloads from storage and caches the result in value, so a
 * change committed elsewhere shows up on the next read. setValue updates the cache before saving,
 * so the listener callback sees the new cached value.
 */
package unnamed;

import android.content.SharedPreferences;

import net.telrero.launcher.yolo.LauncherApplication;

public abstract class Preference2<T> {
    protected SettingListener listener;
    /**
     * Cached copy of the last value read or written; getValue overwrites it on every call.
     */
    protected T value;

    private String key;
    /**
     * Returned by reads when the key is absent. The Long, Integer and Boolean subclasses unbox it,
     * so for them it must not be null.
     */
    private T defaultValue;

    public Preference2(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public T getValue() {
        value = load();
        return value;
    }

    public void setValue(T newValue) {
        value = newValue;
        save(newValue);
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    protected abstract T load();
    protected abstract void save(T t);

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getKey() {
        return key;
    }

    public static final class LongPreference extends Preference2<Long> {
        public LongPreference(String key, Long defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public Long load() {
            return readLong();
        }

        @Override
        public void save(Long aLong) {
            writeLong(aLong);
        }

        public Long readLong() {
            // The preferences are fetched from the application singleton on every read and write.
            SharedPreferences preferences = LauncherApplication.getInstance().getPreferences();
            return preferences.getLong(getKey(), getDefaultValue());
        }

        public void writeLong(Long aBoolean) {
            SharedPreferences preferences = LauncherApplication.getInstance().getPreferences();
            // commit writes before returning, so the listener is told only after the value is
            // stored. A null value fails unboxing before anything is put.
            preferences.edit().putLong(getKey(), aBoolean).commit();

            // Of the four subclasses, only the long writer logs.
            Logger.debug("save int " + aBoolean + " preft " + getKey());
            if (listener != null) {
                listener.onLongChanged(getKey(), aBoolean);
            }

        }
    }

    public static final class IntPreference extends Preference2<Integer> {
        public IntPreference(String key, Integer defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public Integer load() {
            return readInt();
        }

        @Override
        public void save(Integer aInteger) {
            writeInt(aInteger);
        }

        public Integer readInt() {
            SharedPreferences preferences2 = LauncherApplication.getInstance().getPreferences();
            // As in the other readers, if this key holds a value of another type,
            // SharedPreferences throws a ClassCastException.
            return preferences2.getInt(getKey(), getDefaultValue());
        }

        public void writeInt(Integer aBoolean) {
            SharedPreferences preferences2 = LauncherApplication.getInstance().getPreferences();
            preferences2.edit().putInt(getKey(), aBoolean).commit();

            // The listener receives the written value even if it equals the one already stored.
            if (listener != null) {
                listener.onIntChanged(getKey(), aBoolean);
            }
        }
    }

    public static final class StringPreference extends Preference2<String> {
        public StringPreference(String key, String defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public String load() {
            return readString();
        }

        @Override
        public void save(String s) {
            writeString(s);
        }

        public String readString() {
            SharedPreferences preferences = LauncherApplication.getInstance().getPreferences();
            // The String subclass does not unbox, so this returns null when the key is absent and
            // the default is null.
            return preferences.getString(getKey(), getDefaultValue());
        }

        public void writeString(String aBoolean) {
            SharedPreferences preferences = LauncherApplication.getInstance().getPreferences();
            preferences.edit().putString(getKey(), aBoolean).commit();
            if (listener != null) {
                listener.onStringChanged(getKey(), aBoolean);
            }
        }
    }

    public static final class BooleanPreference extends Preference2<Boolean> {
        public BooleanPreference(String key, Boolean defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public Boolean load() {
            return readBoolean();
        }

        @Override
        public void save(Boolean aBoolean) {
            writeBoolean(aBoolean);
        }

        public Boolean readBoolean() {
            SharedPreferences preferences = LauncherApplication.getInstance().getPreferences();
            return preferences.getBoolean(getKey(), getDefaultValue());
        }

        public void writeBoolean(Boolean aBoolean) {
            SharedPreferences preferences = LauncherApplication.getInstance().getPreferences();
            preferences.edit().putBoolean(getKey(), aBoolean).commit();
            if (listener != null) {
                listener.onBooleanChanged(getKey(), aBoolean);
            }
        }
    }
}
