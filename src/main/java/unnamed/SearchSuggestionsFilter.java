/*
 * Produces search suggestions for typed text by delegating to one of several per-engine filters,
 * chosen by the stored search setting. performFiltering first decides whether the text looks like
 * a search rather than an address. If it does, it sets the text as the chosen filter's query, runs
 * that filter synchronously on the current filtering thread, and turns the returned strings into
 * SuggestionItems. publishResults hands SuggestionResults to the callback, or null for any other
 * result type. The nested FilterResult types carry typed values for this filter and the others.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.search.searchengine.GoogleSearch;
import net.telrero.launcher.yolo.LauncherApplication;

public class SearchSuggestionsFilter extends Filter
{
    private FilterCallback callback;
    private boolean suggestionsEnabled;
    /**
     * Six entries, indexed by the same integer setting that SearchEngineConfig uses; entries 0 and
     * 1 are both GoogleSearch instances.
     */
    private List<BaseSearchFilter> filters;

    public SearchSuggestionsFilter(FilterCallback callback)
    {
        this.callback = callback;
        this.filters = new ArrayList();
        this.filters.add(new GoogleSearch());
        this.filters.add(new GoogleSearch());
        this.filters.add(new GoogleSearchEngine());
        this.filters.add(new BingSearchEngine());
        this.filters.add(new YahooSearchEngine());
        this.filters.add(new DuckDuckGoSearchEngine());
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        SuggestionResults results;
        ArrayList<SuggestionItem> filterList = new ArrayList<>();
        // Non-search input gives an empty list rather than null, so publishResults still delivers
        // a SuggestionResults.
        if(!isSearchQuery(constraint))
        {
            results = new SuggestionResults(filterList);
        }
        else {
            BaseSearchFilter filter = getActiveFilter();
            filter.setQuery(constraint.toString());
            // runFilter calls performFiltering directly on this thread, so this path never calls
            // the engine filter's publishResults; its values field is read instead.
            FilterResults filterResolts = filter.runFilter();
            // Expects the engine filter to have stored a List<String> in FilterResults.values.
            List<String> suggestions = (List<String>) filterResolts.values;
            List<SuggestionItem> items = toSuggestions(suggestions);
            results = new SuggestionResults(items);
        }
        return results;
    }

    private boolean isSearchQuery(CharSequence charSequence)
    {
        // Suggestions stay off until setSuggestionsEnabled(true) is called.
        if(!suggestionsEnabled)
            return false;

        if(charSequence == null)
            return false;
        String query = charSequence.toString();

        // Empty text, or text longer than 50 characters, is never treated as a search.
        if(query.equals("") || query.length() > 50)
            return false;

        query = query.trim();

        if ((query.startsWith("www.")))
            query = "http://" + query;

        else if (query.startsWith("ftp.")) {
                query = "ftp://" + query;
        }

        // Examples: "cats" and "news.com today" count as searches, "news.com" does not, and any
        // text containing "yolo:" never does.
        boolean containsPeriod = query.contains(".");
        boolean containsScheme = query.contains("yolo:");

        // Text with a space or without a period is treated as a search, unless it uses the app scheme
        return (query.contains(" ") || !containsPeriod) && !containsScheme;
    }

    protected List<SuggestionItem> toSuggestions(List<String> items)
    {
        List<SuggestionItem> suggestionItems = new ArrayList<>();
        for(int i=0; i<items.size(); i++)
        {
            SuggestionItem suggestionItem = new SuggestionItem(items.get(i));
            suggestionItems.add(suggestionItem);
        }
        return suggestionItems;
    }

    private BaseSearchFilter getActiveFilter()
    {
        // Reads the search setting from the application's page store on every call, so a change
        // takes effect on the next filter run.
        Preference2.IntPreference activeSearchEnginePreference = ((Preference2.IntPreference) LauncherApplication.getInstance().getPageStore().getSetting("search"));
        Logger.debug(activeSearchEnginePreference.getValue());
        // The setting is used as a list index, so a value outside 0-5 throws
        // IndexOutOfBoundsException.
        return filters.get((Integer) activeSearchEnginePreference.getValue());
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Any other FilterResults type reaches the callback as null, so callbacks must accept
        // null.
        if(results instanceof SuggestionResults)
        {
            SuggestionResults suggestionResults = (SuggestionResults) results;
            this.callback.onResult(suggestionResults);
        }
        else this.callback.onResult(null);
    }

    public void setSuggestionsEnabled(boolean enabled)
    {
        this.suggestionsEnabled = enabled;
    }

    /**
     * Callback type shared by this filter and the BaseSearchFilter subclasses; it receives the
     * typed result from publishResults.
     */
    public interface FilterCallback<FilterResultGeneric>
    {
        public void onResult(FilterResultGeneric filterResult);
    }

    /**
     * Carries a typed value next to the untyped FilterResults fields, which the constructor leaves
     * at their defaults.
     */
    public static class FilterResult<T> extends FilterResults
    {
        private T value;

        public FilterResult(T value) {
            this.value = value;
        }

        public T getItems() {
            return this.value;
        }
    }

    public static final class SuggestionResults extends FilterResult<List<SuggestionItem>>
    {

        public SuggestionResults(List<SuggestionItem> value) {
            super(value);
        }
    }
}
