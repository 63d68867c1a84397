package unnamed;

import java.util.ArrayList;
import java.util.Map;

public class PackageUtils {

    /**
     * Drops the cached apps of the package, so that the next load reads them again.
     */
    public static void onPackageChanged(Map<String, ArrayList<AppInfo>> packageCache, String packageName) {
        synchronized (packageCache) {
            packageCache.remove(packageName);
        }
    }
}
