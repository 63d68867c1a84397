/*
 * Base for Filter subclasses whose results are FilterResult objects delivered to a typed callback.
 * A caller can also store a query with setQuery and run performFiltering synchronously through
 * runFilter, without Filter's background thread.
 */
package unnamed;

import android.widget.Filter;

public abstract class BaseSearchFilter<T extends SearchSuggestionsFilter.FilterResult> extends Filter
{
    private SearchSuggestionsFilter.FilterCallback<T> listener;
    private String query;

    public BaseSearchFilter()
    {

    }

    public BaseSearchFilter(SearchSuggestionsFilter.FilterCallback<T> callback)
    {
        this.listener = callback;
    }

    public Filter.FilterResults runFilter()
    {
        return performFiltering(query);
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        Logger.debug(results);
        if(listener != null)
        {
            // Results of any other FilterResults type are dropped without notifying the listener.
            if(results instanceof SearchSuggestionsFilter.FilterResult)
                listener.onResult((T) results);
        }
    }
}
