/*
 * Forwards an intent array to Context.startActivities, which launches them as one stacked
 * sequence.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

class IntentUtils {
    static void startActivities(Context context, Intent[] intents) {
        context.startActivities(intents);
    }
}
