/*
 * Shows app search results for a query passed in the launching intent, loading them from a web
 * service fifteen at a time and fetching the next page when the list is scrolled to its end. The
 * search button starts a fresh search: it resets the page counter to 1 and bumps a generation
 * counter, and replies from earlier searches are then ignored. Each request path builds the same
 * URL, parses result.apps from the JSON reply into the shared apps list, and advances page only
 * when the reply had items. A failure on the first page shows a full-screen refresh panel; a
 * failure on a later page shows an error row in the list footer. Both retry the current page.
 * Tapping a result launches the installed app or opens it in the store.
 */
package net.telrero.tools.market;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.telrero.launcher.R;

import unnamed.AppInfo;
import unnamed.AppListAdapter;
import unnamed.GoogleSuggestRequest;
import unnamed.RequestError;
import unnamed.RequestManager;
import unnamed.ResponseHandler;
import unnamed.SearchSuggestAdapter;
import unnamed.StoreLauncher;

public class MarketSearchActivity extends Activity {

    private ListView resultList;
    private ImageView actionBarLeftIcon;
    private ImageView actionBarRightIcon;
    private AutoCompleteTextView searchInput;
    private TextView refreshButton;
    LinearLayout errorLayout;
    /**
     * Initial search text read from the "arg_query" extra; when the extra is absent the activity
     * is finished.
     */
    private String query;
    private SearchSuggestAdapter searchAdapter;
    private BroadcastReceiver packageReceiver;
    /**
     * Backing list shared by appAdapter and every response handler; results are appended in page
     * order and cleared only when page 1 is requested.
     */
    List<AppInfo> apps;
    /**
     * List footer holding a progress row and an error row; it is shown while a request runs and
     * hidden once a reply is parsed.
     */
    View footerView;
    View footerError;
    View footerProgress;

    /**
     * Text of the last search started from the search button. It starts empty, so the first
     * performClick with a non-empty query runs a search, while pressing the button again with
     * unchanged text does nothing.
     */
    private String lastQuery = "";

    AppListAdapter appAdapter;
    /**
     * Next page number to request, starting at 1. A new search resets it, and each reply with at
     * least one app increments it. Example: the first search returns 15 apps, page becomes 2, and
     * the next scroll to the end requests page 2.
     */
    int page = 1;
    /**
     * Counts searches started from the button. Each button or scroll request captures the value
     * when it starts, and its handlers drop the reply if a newer search has incremented it since.
     */
    int searchGeneration = 0;
    /**
     * True while a button or scroll request is pending; the scroll listener starts no new load
     * while it is set.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getIntent().getStringExtra("arg_query");
        if (query == null) {
            finish();
        }
        setContentView(R.layout.market_2_search_activity);
        actionBarLeftIcon = (ImageView) findViewById(R.id.ivActionbarLeft);
        actionBarRightIcon = (ImageView) findViewById(R.id.ivActionbarRight);
        searchInput = (AutoCompleteTextView) findViewById(R.id.txtActionbarSearch);
        errorLayout = (LinearLayout) findViewById(R.id.lnRefesh);
        refreshButton = (TextView) findViewById(R.id.btn_refresh_error_network_v);
        resultList = (ListView) findViewById(R.id.lvSearch);
        // The text watcher is added only after this setText, so pre-filling the box does not run a
        // suggestion filter.
        searchInput.setText(query);
        searchAdapter = new SearchSuggestAdapter(MarketSearchActivity.this);
        searchInput.setAdapter(searchAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit refilters the suggestion dropdown with the full current text.
                searchAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        actionBarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left action bar icon closes the search screen.
                finish();
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.v_footer_app_store, null,
                false);
        footerError = footerView.findViewById(R.id.l_error_footer);
        footerProgress = footerView.findViewById(R.id.pgb_footer);
        // The footer is added before setAdapter, as ListView required before API level 19.
        resultList.addFooterView(footerView);
        apps = new ArrayList<AppInfo>();

        MarketSearchActivity.this.getResources().getInteger(
                R.integer.store_cols);
        // The adapter reads from the same apps list, so every add or clear is followed by
        // notifyDataSetChanged.
        appAdapter = new AppListAdapter(getBaseContext(), apps, false);
        resultList.setAdapter(appAdapter);
        actionBarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs a new search only when the box text differs from lastQuery; repeating the
                // same text is a no-op.
                if (!lastQuery.equals(searchInput.getText().toString())) {
                    {
                        String term = searchInput.getText().toString();
                        // A new search always starts from page 1. It also increments
                        // searchGeneration, so in-flight replies for the old term are discarded.
                        int pageNum = page = 1;
                        final int generation = ++searchGeneration;
                        loading = true;

                        // Always true here; clears the previous results before the first page
                        // arrives.
                        if (pageNum == 1) {
                            apps.clear();
                            appAdapter.notifyDataSetChanged();
                        }

                        // Shows the footer with its progress row while the request runs.
                        footerView.setVisibility(View.VISIBLE);

                        // run request
                        try {
                            // The term is URL-encoded as UTF-8, so a query like "chess games" is
                            // sent as chess+games; each page holds up to 15 apps.
                            String url = "http://inventory.example/apps/search?term="
                                    + URLEncoder.encode(term, "utf-8")
                                    + "&limit=15" + "&page=" + pageNum
                                    + "&store=official";

                            GoogleSuggestRequest jsObjRequest = new GoogleSuggestRequest(
                                    url, new ResponseHandler.Listener() {
                                @Override
                                public void onResponse(Object result) {
                                    // The reply belongs to a search replaced by a newer button
                                    // press, so it is dropped without touching the list.
                                    if (generation != searchGeneration) return;
                                    loading = false;
                                    String response = (String) result;
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        // Expects an object whose result.apps is an array; a
                                        // missing key or wrong type raises JSONException and goes
                                        // to the error panel.
                                        JSONArray appList = json.getJSONObject(
                                                "result").getJSONArray("apps");
                                        int count = appList.length();
                                        for (int i = 0; i < count; i++) {
                                            JSONObject appJson = appList.getJSONObject(i);
                                            AppInfo app = new AppInfo();
                                            app = AppInfo.fromJson(appJson);
                                            apps.add(app);
                                        }
                                        // An empty page leaves page unchanged, so the next scroll
                                        // to the end asks for the same page again.
                                        if (count > 0) {
                                            page++;
                                        }
                                        footerView.setVisibility(View.GONE);
                                        appAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        footerView.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, new ResponseHandler.ErrorListener() {

                                @Override
                                public void onErrorResponse(RequestError error) {
                                    if (generation != searchGeneration) return;
                                    loading = false;
                                    // page is still 1 unless an earlier reply had items. A failure
                                    // then uses the full-screen panel; failures on later pages
                                    // switch the footer to its retry row.
                                    if (page == 1) {
                                        footerView
                                                .setVisibility(View.GONE);
                                        errorLayout
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        footerProgress
                                                .setVisibility(View.GONE);
                                        footerError
                                                .setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            // Requests go on the shared RequestManager queue, and the handlers
                            // above run later, after onClick has returned.
                            RequestManager.getInstance(getBaseContext()).getRequestQueue()
                                    .add(jsObjRequest);
                        } catch (Exception e) {
                            // Failures while encoding the term or queuing the request are only
                            // logged.
                            e.printStackTrace();
                        }
                    }

                    // Recorded after the request is queued, so the same text is ignored until it
                    // changes.
                    lastQuery = searchInput.getText().toString();
                }
            }
        });

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // Choosing a suggestion runs the search button path, which searches only when the
                // chosen text differs from lastQuery.
                actionBarRightIcon.performClick();
            }
        });

        // Starts the initial search with the intent's query; an empty query runs nothing because
        // it equals the initial lastQuery.
        actionBarRightIcon.performClick();

        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so this index is the footer row, and the check
                // below holds once the footer is in view.
                int itemsLastIndex = resultList.getCount() - 1;
                // Loads more only when scrolling has stopped, no request is pending and the end of
                // the list is visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !loading
                        && resultList.getLastVisiblePosition() >= itemsLastIndex) {
                    {
                        String term = searchInput.getText().toString();
                        // Reuses the current page and generation without incrementing them. This
                        // load therefore belongs to the active search and is dropped if a new
                        // search starts meanwhile.
                        int pageNum = page;
                        final int generation = searchGeneration;
                        loading = true;

                        // page is 1 here only if the first reply was empty; page 1 is then
                        // reloaded into an emptied list.
                        if (pageNum == 1) {
                            apps.clear();
                            appAdapter.notifyDataSetChanged();
                        }

                        footerView.setVisibility(View.VISIBLE);

                        // run request
                        try {
                            String url = "http://inventory.example/apps/search?term="
                                    + URLEncoder.encode(term, "utf-8")
                                    + "&limit=15" + "&page=" + pageNum
                                    + "&store=official";

                            GoogleSuggestRequest jsObjRequest = new GoogleSuggestRequest(
                                    url, new ResponseHandler.Listener() {
                                @Override
                                public void onResponse(Object result) {
                                    if (generation != searchGeneration) return;
                                    loading = false;
                                    String response = (String) result;
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        JSONArray appList = json.getJSONObject(
                                                "result").getJSONArray("apps");
                                        int count = appList.length();
                                        for (int i = 0; i < count; i++) {
                                            JSONObject appJson = appList.getJSONObject(i);
                                            AppInfo app = new AppInfo();
                                            app = AppInfo.fromJson(appJson);
                                            apps.add(app);
                                        }
                                        if (count > 0) {
                                            page++;
                                        }
                                        footerView.setVisibility(View.GONE);
                                        appAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        // On the scroll path a malformed reply is only logged;
                                        // loading was already cleared, so a later scroll can
                                        // request the page again.
                                        e.printStackTrace();
                                    }
                                }
                            }, new ResponseHandler.ErrorListener() {

                                @Override
                                public void onErrorResponse(RequestError error) {
                                    if (generation != searchGeneration) return;
                                    loading = false;
                                    if (page == 1) {
                                        footerView
                                                .setVisibility(View.GONE);
                                        errorLayout
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        footerProgress
                                                .setVisibility(View.GONE);
                                        footerError
                                                .setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            RequestManager.getInstance(getBaseContext()).getRequestQueue()
                                    .add(jsObjRequest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Positions of result rows match indexes into apps; the footer row's position
                    // equals apps.size(), and the exception this raises is caught below.
                    AppInfo app = apps.get(position);
                    // launch app
                    PackageManager manager = getPackageManager();
                    // An installed app with a launch entry opens directly; otherwise its store
                    // page is opened.
                    Intent launchApp = manager
                            .getLaunchIntentForPackage(app.packageName);
                    if (launchApp != null) {
                        startActivity(launchApp);
                    } else {
                        try {
                            StoreLauncher
                                    .openInStore(getBaseContext(), app.packageName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Footer retry after a later page fails: swaps the error row back to the progress row and
        // re-requests the page.
        footerError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerProgress.setVisibility(View.VISIBLE);
                footerError.setVisibility(View.GONE);
                {
                    String term = searchInput.getText().toString();
                    // The failed request did not advance page, so this asks for the page that
                    // failed.
                    int pageNum = page;

                    if (pageNum == 1) {
                        apps.clear();
                        appAdapter.notifyDataSetChanged();
                    }

                    footerView.setVisibility(View.VISIBLE);

                    // run request
                    try {
                        String url = "http://inventory.example/apps/search?term="
                                + URLEncoder.encode(term, "utf-8")
                                + "&limit=15" + "&page=" + pageNum
                                + "&store=official";

                        GoogleSuggestRequest jsObjRequest = new GoogleSuggestRequest(
                                url, new ResponseHandler.Listener() {
                            @Override
                            public void onResponse(Object result) {
                                String response = (String) result;
                                try {
                                    JSONObject json = new JSONObject(response);
                                    JSONArray appList = json.getJSONObject(
                                            "result").getJSONArray("apps");
                                    int count = appList.length();
                                    for (int i = 0; i < count; i++) {
                                        JSONObject appJson = appList.getJSONObject(i);
                                        AppInfo app = new AppInfo();
                                        app = AppInfo.fromJson(appJson);
                                        apps.add(app);
                                    }
                                    if (count > 0) {
                                        page++;
                                    }
                                    footerView.setVisibility(View.GONE);
                                    appAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new ResponseHandler.ErrorListener() {

                            @Override
                            public void onErrorResponse(RequestError error) {
                                if (page == 1) {
                                    footerView
                                            .setVisibility(View.GONE);
                                    errorLayout
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    footerProgress
                                            .setVisibility(View.GONE);
                                    footerError
                                            .setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        RequestManager.getInstance(getBaseContext()).getRequestQueue()
                                .add(jsObjRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Full-screen retry after a first-page failure: hides the panel and re-requests the
        // current page, clearing the list when that page is 1.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                String term = searchInput.getText().toString();
                int pageNum = page;

                if (pageNum == 1) {
                    apps.clear();
                    appAdapter.notifyDataSetChanged();
                }

                footerView.setVisibility(View.VISIBLE);

                // run request
                try {
                    String url = "http://inventory.example/apps/search?term="
                            + URLEncoder.encode(term, "utf-8")
                            + "&limit=15" + "&page=" + pageNum
                            + "&store=official";

                    GoogleSuggestRequest jsObjRequest = new GoogleSuggestRequest(
                            url, new ResponseHandler.Listener() {
                        @Override
                        public void onResponse(Object result) {
                            String response = (String) result;
                            try {
                                JSONObject json = new JSONObject(response);
                                JSONArray appList = json.getJSONObject(
                                        "result").getJSONArray("apps");
                                int count = appList.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject appJson = appList.getJSONObject(i);
                                    AppInfo app = new AppInfo();
                                    app = AppInfo.fromJson(appJson);
                                    apps.add(app);
                                }
                                if (count > 0) {
                                    page++;
                                }
                                footerView.setVisibility(View.GONE);
                                appAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new ResponseHandler.ErrorListener() {

                        @Override
                        public void onErrorResponse(RequestError error) {
                            if (page == 1) {
                                footerView
                                        .setVisibility(View.GONE);
                                errorLayout
                                        .setVisibility(View.VISIBLE);
                            } else {
                                footerProgress
                                        .setVisibility(View.GONE);
                                footerError
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    RequestManager.getInstance(getBaseContext()).getRequestQueue()
                            .add(jsObjRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Redraws the result rows whenever a package is added or removed while this screen is
        // alive.
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                appAdapter.notifyDataSetChanged();
            }
        };

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and an IntentFilter with no data scheme
        // would match none of them.
        filter2.addDataScheme("package");
        registerReceiver(packageReceiver, filter2);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate; the null check covers an onCreate that never
        // reached registration.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        super.onDestroy();
    }
}
