package unnamed;

import android.database.Cursor;

import org.json.JSONObject;

/**
 * An app of the store as its search answers it; appId is the id its store page opens with.
 */
public class StoreAppInfo {
    public String appId;
    public String packageName;
    public String name;
    public String iconUrl;
    public String description;
    public String banner;

    public static StoreAppInfo fromJson(JSONObject json) {
        StoreAppInfo app = new StoreAppInfo();
        app.appId = json.optString("app_id");
        app.packageName = json.optString("package_name");
        app.name = json.optString("name");
        app.iconUrl = json.optString("icon");
        app.description = json.optString("description");
        app.banner = json.optString("banner");
        return app;
    }

    /**
     * A row of AppSuggestionsAdapter.COLUMNS.
     */
    public static StoreAppInfo fromCursor(Cursor cursor) {
        StoreAppInfo app = new StoreAppInfo();
        app.packageName = cursor.getString(1);
        app.name = cursor.getString(2);
        app.iconUrl = cursor.getString(3);
        app.description = cursor.getString(4);
        app.appId = cursor.getString(5);
        return app;
    }
}
