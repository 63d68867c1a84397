package unnamed;

import android.content.Context;

/**
 * What the search tasks and pages of the standalone search screen ask of it.
 */
public interface SearchCallbacks {

    SearchResultsProvider getResultsProvider();

    SearchResultsHolder getResultsHolder();

    void clearSearchTask();

    Context getContext();

    void submitSearch(boolean isCanDo);

    void search(String query, boolean isCanDo);

    void resetSearch();
}
