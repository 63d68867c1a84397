/*
 * Fetches search suggestions from the Bing API by reusing the GoogleSearch filter and its Retrofit
 * service interface. performFiltering builds a service for the Bing host and runs the call
 * synchronously. It then parses the body's text as a JSON array whose second element holds the
 * suggestion strings.
 */
package unnamed;

import android.widget.Filter;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import net.telrero.launcher.search.searchengine.GoogleSearch;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.Call;
import retrofit.Response;

public class BingSearchEngine extends GoogleSearch {
    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        GoogleSearchService searchService = RetrofitClient.createService(GoogleSearchService.class, "https://api.bing.com");
        Call<BingResponse> call = searchService.bingSearch(charSequence.toString(), "vi");
        try {
            // execute() blocks until the reply arrives; Android's Filter runs performFiltering on
            // a worker thread, so this doesn't stall the UI.
            Response<BingResponse> response = call.execute();
            if (response.body() == null) {
                return null;
            }
            Logger.debug(response.body().toString());
            JSONArray jsonArray = new JSONArray(response.body().toString());
            // Element 1 of the top-level array is the suggestion list; e.g. a body of ["cat",["cat
            // food","cats"]] yields the list cat food, cats. Gson reads it as a raw List, so the
            // entries are whatever Gson maps each JSON value to.
            List<String> suggestions = new Gson().fromJson(jsonArray.getJSONArray(1).toString(), List.class);
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            Logger.debug(suggestions);
            return filterResults;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An IO or JSON failure yields null, as does a reply with no body.
        return null;
    }
}
