/*
 * Supplies query suggestions from the DuckDuckGo API as a BaseSearchFilter. performFiltering
 * builds a Retrofit service on the DuckDuckGo host and requests JSON output. It then turns each
 * related topic's non-empty Text into a suggestion string.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.search.searchengine.GoogleSearch;

import retrofit.Call;
import retrofit.Response;

public class DuckDuckGoSearchEngine extends BaseSearchFilter {
    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        // A new service is built on every query, so the shared builder's base URL is set to this
        // host each time.
        GoogleSearch.GoogleSearchService searchService = RetrofitClient.createService(GoogleSearch.GoogleSearchService.class, "https://api.duckduckgo.com/");
        Call<DuckDuckGoResponse> call = searchService.duckSearch(charSequence.toString(), "json");
        try {
            Response<DuckDuckGoResponse> response = call.execute();
            // A reply without a body throws NullPointerException here, and the general Exception
            // catch below turns that into a null result.
            Logger.debug(response.body().toString());
            List<DuckDuckGoTopic> topics = response.body().getRelatedTopics();
            List<String> suggestions = new ArrayList<>();
            // Topics with null or empty Text are skipped, so the list can be shorter than topics,
            // or empty.
            for (int i = 0, size = topics.size(); i < size; i++)
                if (!TextUtils.isEmpty(topics.get(i).getText()))
                    suggestions.add(topics.get(i).getText());
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            Logger.debug(suggestions);
            return filterResults;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, IO or otherwise, returns null instead of a FilterResults.
        return null;
    }
}
