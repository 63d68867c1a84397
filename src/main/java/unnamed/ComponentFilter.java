package unnamed;

import android.content.ComponentName;

/**
 * Says which components may be listed.
 */
public interface ComponentFilter {
    boolean accepts(ComponentName component);
}
