/*
 * Fetches search suggestions for typed text from Google's suggest endpoint and returns them as
 * filter results. performFiltering creates a Retrofit service for suggestqueries.google.com and
 * calls googleSearch with client "firefox". It runs the call synchronously, parses the body's
 * string form as a JSON array and converts its second element into a List with Gson. It returns
 * null when the body is null or an IO or JSON error occurs. The interface also declares Bing,
 * Yahoo and DuckDuckGo endpoints, but only googleSearch is called here.
 */
package net.telrero.launcher.search.searchengine;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.Call;
import retrofit.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import unnamed.BaseSearchFilter;
import unnamed.BingResponse;
import unnamed.DuckDuckGoResponse;
import unnamed.Logger;
import unnamed.RetrofitClient;
import unnamed.YahooResponse;

public class GoogleSearch extends BaseSearchFilter {

    /**
     * Each method maps a GET path and its query parameters; the host comes from the base URL given
     * when the service is created.
     */
    public interface GoogleSearchService {

        @GET("/osjson.aspx")
        Call<BingResponse> bingSearch(@Query("query") String query, @Query("hl")
                                      String code);

        @GET("/sg/")
        Call<YahooResponse> yahooSearch(@Query("command") String query, @Query("output")
                                        String output, @Query("nresults") int nresults);

        @GET("/complete/search")
        Call<BingResponse> googleSearch(@Query("q") String query, @Query("client")
                                        String client);

        @GET("/")
        Call<DuckDuckGoResponse> duckSearch(@Query("q") String query, @Query("format")
                                            String format);
    }

    @Override
    protected FilterResults performFiltering(CharSequence filterableString) {
        GoogleSearchService googleSearchService = RetrofitClient
                .createService(GoogleSearchService.class, "http://suggestqueries.google.com/");
        Call<BingResponse> googleResponseCall = googleSearchService.googleSearch(filterableString
                .toString(), "firefox");
        // execute() blocks the calling thread until the response arrives.
        try {
            Response<BingResponse> responseResponse = googleResponseCall.execute();
            BingResponse bingResponse = responseResponse.body();
            // A missing body yields null rather than an empty FilterResults.
            if (bingResponse == null) {
                return null;
            }
            Logger.debug(bingResponse.toString());
            // This relies on BingResponse.toString() returning the raw JSON text; anything else
            // throws JSONException. A body like ["cat",["cat food","cats"]] makes index 1 a
            // two-string list.
            JSONArray jsonArray = new JSONArray(bingResponse.toString());
            String recommendationsString = jsonArray.getJSONArray(1).toString();
            // The raw List holds whatever Gson produces for each JSON element; it is stored
            // unchanged as the filter values.
            List suggestions = new Gson().fromJson(recommendationsString, List.class);
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            Logger.debug(suggestions);
            return filterResults;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
