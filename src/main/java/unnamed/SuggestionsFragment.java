/*
 * Holds one page of search state. onAttach takes the shared SearchResultsProvider and creates a
 * Volley request queue, and onCreateView binds the flipper, the suggestions container and a
 * SearchResultsHolder for local results. Suggestion responses arrive through responseListener,
 * which parses them and rebuilds one tappable row per suggestion, while errorListener only logs.
 * This class sends no request itself; the public fields and listeners are used from outside.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import net.telrero.launcher.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

/**
 * The middle page of the standalone search: the local results of the typed text, then the web
 * suggestions (a tap searches the web). An empty field shows the hint page of the flipper.
 */
public class SuggestionsFragment extends Fragment {

    public ViewFlipper viewFlipper;
    public String query = "";
    public ViewGroup suggestionsLayout;
    public RequestQueue requestQueue;
    /**
     * Read once, when the fragment object is created, so a later locale change does not update it.
     */
    public String language = Locale.getDefault().getLanguage();
    public SearchResultsProvider resultsProvider;
    public SearchResultsHolder resultsHolder;

    public final Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                // The response must be a JSON array whose element at index 1 is the array of
                // suggestion strings. For example, ["qu", ["query one", "query two"]] yields two
                // rows.
                showSuggestions(new JSONArray(response).getJSONArray(1));
            } catch (JSONException e) {
                // Malformed JSON is logged, and the rows already shown stay in place.
                Log.w("SuggestionsFragment", "bad suggestions", e);
            }
        }
    };

    public final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.w("SuggestionsFragment", "suggestions failed", error);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resultsProvider = SearchResultsProvider.getInstance(context);
        // The queue is kept across re-attaches of the same fragment instance, not recreated.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_suggestions, container, false);
        viewFlipper = (ViewFlipper) view;
        suggestionsLayout = (ViewGroup) view.findViewById(R.id.suggestions);
        resultsHolder = new SearchResultsHolder((ViewGroup) view.findViewById(R.id.localResults));
        return view;
    }

    @Override
    public void onDestroy() {
        // requestQueue was set in onAttach, which runs before onDestroy, so it is not null here.
        requestQueue.stop();
        super.onDestroy();
    }

    private void showSuggestions(JSONArray suggestions) throws JSONException {
        // Each successful response replaces all earlier suggestion rows.
        suggestionsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < suggestions.length(); i++) {
            final String text = suggestions.getString(i);
            TextView row = (TextView) inflater.inflate(R.layout.search_row, suggestionsLayout, false);
            row.setText(text);
            // A tap casts the hosting activity to SearchCallbacks and runs a search with this
            // suggestion's text and isCanDo true, so the activity must implement that interface.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchCallbacks) getActivity()).search(text, true);
                }
            });
            suggestionsLayout.addView(row);
        }
    }
}
