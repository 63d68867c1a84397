/*
 * Passes an intent array and launch options straight to Context.startActivities in one call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ActivityLauncherCompat {
    public static void startActivitiesCompat(Context context, Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
    }
}
