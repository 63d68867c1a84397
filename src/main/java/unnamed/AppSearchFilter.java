/*
 * Matches installed apps whose title starts with the typed text, ignoring case. On each non-empty
 * query, performFiltering rebuilds the candidate list from the application-wide package cache and
 * skips entries from this app's own package. It then wraps the prefix matches in an
 * AppResultHolder, which BaseSearchFilter.publishResults hands to the callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppSearchFilter extends BaseSearchFilter
{
    private Context context;

    public AppSearchFilter(Context context, SearchSuggestionsFilter.FilterCallback callback)
    {
        super(callback);
        this.context = context;
    }
    /**
     * Rebuilt by loadItems on every non-empty query, so it reflects the package cache only as of
     * the latest filter run.
     */
    List<AppInfo> items;
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        AppResultHolder results;
        // An empty or null query yields an empty list rather than every app.
        if(TextUtils.isEmpty(constraint))
             results = new AppResultHolder(new ArrayList());
        else
        {
            loadItems();
            int len = items.size();
            List<AppInfo> matches = new ArrayList(len);
            for(int i = 0; i< len; i++)
            {
                AppInfo item = items.get(i);
                // Prefix match after lower-casing both sides: typing "ca" matches a title "Camera"
                // but not "Arcade".
                if(item.title.toString().toLowerCase().startsWith(constraint.toString().toLowerCase()))
                    matches.add(item);
            }

            results = new AppResultHolder(matches);
        }
        return results;
    }

    private void loadItems() {
        items = new ArrayList<>();
        HashMap<String, ArrayList<AppInfo>> packageCache = LauncherApp.getInstance().packageCache;
        // Holds the lock on the shared cache map while iterating, so other code that synchronizes
        // on the same map cannot change it mid-loop.
        synchronized (packageCache) {
            for (List<AppInfo> apps : packageCache.values()) {
                for (AppInfo app : apps) {
                    if (!app.componentName.getPackageName().equals(context.getPackageName()))
                        items.add(app);
                }
            }
        }
    }
    public static final class AppResultHolder extends SearchSuggestionsFilter.FilterResult<List<AppInfo>>
    {

        public AppResultHolder(List<AppInfo> value) {
            super(value);
        }
    }
}
