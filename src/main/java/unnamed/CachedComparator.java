/*
 * Orders items by their user. Items of the current user come first, and the rest are ordered by
 * the serial number the provider gives for each user. Serial numbers are cached per user until
 * clearCache runs, so repeated comparisons during one sort query the provider only once per user.
 */
package unnamed;

import android.content.Context;

import java.util.Comparator;
import java.util.HashMap;

/**
 * A cached version of the ItemInfo comparator
 */
public abstract class CachedComparator<T extends ItemInfo>
        implements Comparator {
    private final AppQueryProvider usageStats;
    private final AppQuery currentUser;
    private HashMap<AppQuery, Long> cache = new HashMap<>();

    public CachedComparator(Context context) {
        usageStats = AppQueryProvider.getInstance(context);
        currentUser = AppQuery.current();
    }

    public int compareItems(T a, T b) {
        // Order by the current user first.
        boolean aCurrent = currentUser.equals(a.user);
        if (aCurrent != currentUser.equals(b.user)) {
            return aCurrent ? -1 : 1;
        }
        Long sa = lookupValue(a.user);
        Long sb = lookupValue(b.user);
        return sa.compareTo(sb);
    }
    private Long lookupValue(AppQuery appQueryInfo) {
        Long l = cache.get(appQueryInfo);
        if (l == null) {
            // Not cached yet: look it up and cache it.
            l = usageStats.getSerialNumber(appQueryInfo);
            cache.put(appQueryInfo, l);
        }
        return l;
    }

    public void clearCache() {
        cache.clear();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Bridges the raw Comparator interface to compareItems; both arguments must be instances
        // of T.
        return compareItems((T) lhs, (T) rhs);
    }
}
