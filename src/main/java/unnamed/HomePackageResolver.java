/*
 * Finds which package answers the main home intent as the default.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class HomePackageResolver {

    /**
     * The package of the default home activity, or "" when there is none.
     */
    public static String getHomePackage(Context context) {
        final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo info = context.getPackageManager()
                .resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        // A missing resolution and one without activity info both give the empty string.
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }
}
