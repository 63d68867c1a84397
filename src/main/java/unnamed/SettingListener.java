/*
 * Receives typed setting changes by key and reports which keys it manages, which is used to filter
 * deliveries.
 */
package unnamed;

import java.util.List;

public interface SettingListener {
    void onBooleanChanged(String key, Boolean newValue);
    void onIntChanged(String key, Integer newValue);
    void onLongChanged(String key, Long newValue);
    void onStringChanged(String key, String newValue);
    List<String> getManageSettings();
}
