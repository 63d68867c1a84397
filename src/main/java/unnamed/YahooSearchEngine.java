/*
 * Requests suggestions for a query from the Yahoo suggestion host as JSON, passing 20 as the third
 * service argument. Each result's key becomes one suggestion string.
 */
package unnamed;

import android.widget.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.search.searchengine.GoogleSearch;

import retrofit.Call;
import retrofit.Response;

public class YahooSearchEngine extends BaseSearchFilter {
    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        GoogleSearch.GoogleSearchService searchService = RetrofitClient.createService(GoogleSearch.GoogleSearchService.class, "https://sugg.search.yahoo.net/");
        Call<YahooResponse> call = searchService.yahooSearch(charSequence.toString(), "json", 20);
        try {
            Response<YahooResponse> response = call.execute();
            // Walks body, gossip and results in turn; a missing part throws NullPointerException,
            // which the Exception catch turns into a null result.
            List<YahooResult> results = response.body().getGossip().getResults();
            // Keys are copied as they are, so a result without a key adds a null entry.
            List<String> suggestions = new ArrayList<>();
            for (int i = 0, size = results.size(); i < size; i++)
                suggestions.add(results.get(i).getKey());
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            return filterResults;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure returns null instead of a FilterResults.
        return null;
    }
}
