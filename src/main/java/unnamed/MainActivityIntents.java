/*
 * Wraps Intent.makeMainActivity to build a launcher-style main intent aimed at the given
 * component.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

public class MainActivityIntents {
    public static Intent createMainActivityIntent(ComponentName componentName) {
        return Intent.makeMainActivity(componentName);
    }
}
