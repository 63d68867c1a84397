package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The search for an empty field: no results.
 */
public class EmptyQueryTask extends SearchTask {

    public EmptyQueryTask(SearchCallbacks callbacks) {
        super(callbacks);
    }

    @Override
    protected List<SearchResultsProvider.Result> doInBackground(Void... params) {
        return Collections.emptyList();
    }
}
