/*
 * Treats a null collection the same as an empty one.
 */
package unnamed;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection col) {
        return (col == null) || col.isEmpty();
    }
}
