/*
 * Exposes GoogleSearch unchanged under this package's search engine name.
 */
package unnamed;

import net.telrero.launcher.search.searchengine.GoogleSearch;

public class GoogleSearchEngine extends GoogleSearch{
}
