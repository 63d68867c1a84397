/*
 * Holds parallel arrays of search engine names and query URL prefixes, both indexed by the integer
 * search preference.
 */
package unnamed;

public class SearchEngineConfig
{
    public static final String[] SEARCH_ENGINE_NAMES = new String[]{"Yolo", "Google", "Ask", "Bing", "Yahoo", "DuckDuck"};

    /**
     * Each entry is a prefix ending in the query parameter, so the search text is appended to it.
     * Positions line up with SEARCH_ENGINE_NAMES.
     */
    public static final String[] SEARCH_ENGINE_URLS = new String[]{"https://www.google.com/search?client=CLIENT_ID&ie=UTF-8&oe=UTF-8&q=","https://www.google.com/search?client=CLIENT_ID&ie=UTF-8&oe=UTF-8&q=", "http://www.ask.com/web?qsrc=0&o=0&l=dir&qo=CLIENT_ID&q=", "https://www.bing.com/search?q=", "https://search.yahoo.com/search?p=", "https://duckduckgo.com/?t=CLIENT_ID&q="};

    public SearchEngineConfig()
    {

    }

    public static String getSearchUrl(Preference2.IntPreference preference)
    {
        // The stored value is used directly as an index, so any value outside 0-5 throws
        // ArrayIndexOutOfBoundsException.
        int index = (Integer) preference.getValue();
        return SEARCH_ENGINE_URLS[index];
    }
    public static String[] getSearchEngineNames()
    {
        return SEARCH_ENGINE_NAMES;
    }
}
