/*
 * Shows a search engine's results in a WebView. loadSearch builds the URL from the engine index
 * and the encoded query; if the view is not inflated yet, the URL waits in pendingUrl until
 * onCreateView loads it. onHidden stops any page still loading once the fragment is hidden.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.telrero.launcher.R;

/**
 * The web page of the standalone search: the chosen engine's results for the query.
 */
public class WebSearchFragment extends Fragment {

    /** Indexed by the stored "SearchEngine" value: yolo, google, yahoo, bing, aol. */
    private static final String[] ENGINE_URLS = {SearchEngineConfig.SEARCH_ENGINE_URLS[0],
            SearchEngineConfig.SEARCH_ENGINE_URLS[1], SearchEngineConfig.SEARCH_ENGINE_URLS[4],
            SearchEngineConfig.SEARCH_ENGINE_URLS[3], "https://search.aol.com/aol/search?q="};

    public WebView resultsView;
    public Animation hideAnimation;
    private String pendingUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resultsView = (WebView) inflater.inflate(R.layout.fragment_search_web, container, false);
        resultsView.setWebViewClient(new WebViewClient());
        hideAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        // A search requested before inflation is loaded now and then cleared, so a later
        // onCreateView does not load it again.
        if (pendingUrl != null) {
            resultsView.loadUrl(pendingUrl);
            pendingUrl = null;
        }
        return resultsView;
    }

    public void loadSearch(int engine, String query) {
        // engine must be 0 to 4; for example, engine 1 with "two words" appends "two%20words" to
        // the second URL.
        String url = ENGINE_URLS[engine] + Uri.encode(query);
        if (resultsView == null) {
            pendingUrl = url;
        } else {
            resultsView.setVisibility(View.VISIBLE);
            resultsView.loadUrl(url);
        }
    }

    public void onHidden(boolean hidden) {
        if (hidden) resultsView.stopLoading();
    }
}
