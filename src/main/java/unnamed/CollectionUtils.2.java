package unnamed;

import java.util.Collection;

public class CollectionUtils {

	/**
	 * Accepts null and treats it as empty.
	 */
	public static boolean isNullOrEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}
}
