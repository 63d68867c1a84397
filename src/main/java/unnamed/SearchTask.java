package unnamed;

import android.os.AsyncTask;

import java.util.List;

/**
 * A local search run off the main thread; its results go to the screen's results holder.
 */
public abstract class SearchTask extends AsyncTask<Void, Void, List<SearchResultsProvider.Result>> {

    protected final SearchCallbacks callbacks;

    protected SearchTask(SearchCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onPostExecute(List<SearchResultsProvider.Result> results) {
        SearchResultsHolder holder = callbacks.getResultsHolder();
        if (holder != null) holder.show(results);
        callbacks.clearSearchTask();
    }
}
