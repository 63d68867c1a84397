package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Searches the local data for an encoded query (see QueryEncoder).
 */
public class SearchQueryTask extends SearchTask {

    private final String query;

    public SearchQueryTask(SearchCallbacks callbacks, String query) {
        super(callbacks);
        this.query = query;
    }

    @Override
    protected List<SearchResultsProvider.Result> doInBackground(Void... params) {
        // null until the results page is attached
        SearchResultsProvider provider = callbacks.getResultsProvider();
        return provider == null ? Collections.<SearchResultsProvider.Result>emptyList() : provider.query(query);
    }
}
