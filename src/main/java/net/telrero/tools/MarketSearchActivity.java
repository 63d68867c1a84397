/*
 * Shows a grid of app search results for a query passed in the launching intent, alongside a
 * category navigation drawer and an action-bar SearchView that offers live suggestions. Both the
 * grid and the suggestions are filled by searchApps, which cancels the previous request of its
 * kind, builds a URL and sends a Volley request whose JSON reply either replaces the grid list or
 * only feeds a suggestions cursor. The fields query, offset and apps are shared state: the search
 * button, keyboard submit and pull-to-refresh each reset offset to 0 and clear apps before calling
 * searchApps. A package broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * redraws the grid when apps are installed or removed.
 */
package net.telrero.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.SearchView.OnSuggestionListener;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppGridAdapter;
import unnamed.AppSuggestionsAdapter;
import unnamed.DrawerToggle;
import unnamed.NavCategoryAdapter;
import unnamed.RequestManager;
import unnamed.StoreAppInfo;
import unnamed.StoreLauncher;

/**
 * Acts as the pull-to-refresh listener for swipeRefresh and the item-click listener for the result
 * grid.
 */
public class MarketSearchActivity extends FragmentActivity implements
OnRefreshListener, OnItemClickListener {

	private SwipeRefreshLayout swipeRefresh;
	private boolean refreshing;
	/**
	 * Set by onRefresh and cleared by whichever listener finishes the next non-suggestion request,
	 * which also stops the refresh spinner.
	 */
	private boolean pendingRefresh;

	/**
	 * The current search term; it is replaced only by submitted text that is longer than two
	 * characters after trimming.
	 */
	String query;
	/**
	 * The list given to appAdapter at creation; the code changes it in place and then calls
	 * notifyDataSetChanged rather than assigning a new list.
	 */
	List<StoreAppInfo> apps;

	private View footerView, emptyErrorView, noResultView, footerError, footerProgress;
	private AppGridAdapter appAdapter;
	private GridViewWithHeaderAndFooter appGrid;
	private BroadcastReceiver packageReceiver;
	/**
	 * offset is the number of results already received for the current query and is sent as the
	 * offset parameter; columnCount is the portrait column count read from resources.
	 */
	private int offset, columnCount;
	private Request<String> searchRequest;
	private ListView navList;
	private DrawerLayout drawerLayout;
	private BaseAdapter navAdapter;
	/**
	 * The default of 15 is replaced in onCreate by columnCount times 10, so 3 columns give a page
	 * of 30.
	 */
	private int pageLimit = 15;

	AppSuggestionsAdapter suggestionsAdapter;
	private SearchView searchView;
	DrawerToggle drawerToggle;
	String[] categoryIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		query = getIntent().getStringExtra("arg_query");
		// Without the arg_query extra there is nothing to search, so the activity finishes before
		// inflating its layout or registering anything.
		if (query == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_market_search);
		setTitle(query);
		columnCount = getResources().getInteger(R.integer.store_cols_search);
		pageLimit = columnCount * 10;
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.gplus_color_1,
				R.color.gplus_color_2, R.color.gplus_color_3,
				R.color.gplus_color_4);
		swipeRefresh.setEnabled(true);

		appGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_apps);
		offset = 0;
		apps = new ArrayList<StoreAppInfo>();
		appAdapter = new AppGridAdapter(this, apps, true);
		footerView = getLayoutInflater()
				.inflate(R.layout.v_footer_app_store, null);	
		footerError = footerView.findViewById(R.id.l_error_footer);
		footerProgress = footerView.findViewById(R.id.pgb_footer);
		// The footer retry goes through onRefresh, so it resets offset and apps, then swaps the
		// footer's error row for the progress bar.
		footerView.findViewById(R.id.btn_refresh).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onRefresh();
						footerError.setVisibility(View.INVISIBLE);
						footerProgress.setVisibility(View.VISIBLE);
					}
				});
		emptyErrorView = findViewById(R.id.v_empty_appstore);
		
		// This retry repeats the current query with offset and apps left as they are.
		emptyErrorView.findViewById(R.id.btn_refresh_error_network_v).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						appGrid.setVisibility(View.VISIBLE);
						emptyErrorView.setVisibility(View.INVISIBLE);
						footerProgress.setVisibility(View.VISIBLE);
						searchApps(query,false);					
					}
				});
		noResultView = findViewById(R.id.v_noresult);
		
		// Tapping the no-result view retries the same query the same way as the error view's
		// button.
		noResultView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				appGrid.setVisibility(View.VISIBLE);
				emptyErrorView.setVisibility(View.INVISIBLE);
				footerProgress.setVisibility(View.VISIBLE);
				noResultView.setVisibility(View.INVISIBLE);
				searchApps(query,false);		
			}
		});
		footerProgress.setVisibility(View.VISIBLE);
		
		appGrid.addFooterView(footerView);
		appGrid.setAdapter(appAdapter);

		appGrid.setOnItemClickListener(this);
		// When scrolling stops and the last visible position reaches the grid's count minus one
		// (for example position 30 of a count of 31), the footer is shown again after a search
		// with no apps hid it.
		appGrid.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int count = appGrid.getCount() - 1;
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& appGrid.getLastVisiblePosition() >= count) {
					footerView.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// The first page is requested before the rest of the UI is built; Volley delivers the
		// response on the main thread after onCreate returns.
		searchApps(query, false);
		packageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context ctx, Intent arg) {
				appAdapter.notifyDataSetChanged();
			}
		};
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry a package: data URI, so the filter only
		// matches them with this scheme added.
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);
		
		
		navList = (ListView) findViewById(R.id.navList);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// categoryIds, categoryItems and categoryIcons are parallel arrays; a drawer click uses
		// its position to index categoryIds.
		categoryIds = getResources().getStringArray(
				R.array.market_new_categories_id);

		String[] categoryItems = getResources().getStringArray(
				R.array.market_categories_name);
		int[] categoryIcons = new int[] { R.drawable.i_nav_games,
				R.drawable.i_nav_social, R.drawable.i_nav_tools,
				R.drawable.i_nav_persionalize, R.drawable.i_nav_photography,
				R.drawable.i_nav_media, R.drawable.i_nav_shopping,
				R.drawable.i_nav_lifestyle, R.drawable.i_nav_news_books,
				R.drawable.i_nav_entertainment };
		navAdapter = new NavCategoryAdapter(this, categoryItems, categoryIcons);

		navList.setAdapter(navAdapter);

		navList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Opens the category browser through a custom action, passing the id of the tapped
				// category.
				Intent i = new Intent("telrero.intent.action.APPSTORE");
				i.putExtra("arg_cate_id", categoryIds[position]);
				startActivity(i);
			}
		});

		// Both overrides rebuild the options menu so it reflects whether the drawer is open.
		drawerToggle = new DrawerToggle(this, drawerLayout) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();
			}
		};
		drawerToggle.setup();
		drawerLayout.setDrawerListener(drawerToggle);

		View actionBar = findViewById(R.id.market_actionbar);
		final SearchView searchWidget = (SearchView) actionBar.findViewById(R.id.market_actionbar_searchview);
		final ImageView navButton = (ImageView) actionBar.findViewById(R.id.market_actionbar_nav);
		final ImageView searchButton = (ImageView) actionBar.findViewById(R.id.market_actionbar_search);
		// One handler serves both action-bar buttons: it hides the keyboard first, then tells the
		// buttons apart by identity.
		OnClickListener buttonHandler = new OnClickListener() {

			@Override
			public void onClick(View v) {

				View focusedView = getCurrentFocus();
				if (focusedView != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
				
				if(v.equals(navButton)){
					drawerToggle.toggle();
				} else if(v.equals(searchButton)){
					String newQuery = searchWidget.getQuery().toString().trim();
					// Only queries of three or more characters start a new search; "ab" is ignored
					// and the previous results stay.
					if (newQuery.length() > 2) {
						query = newQuery;

						offset = 0;
						apps.clear();
						appAdapter.notifyDataSetChanged();

						setTitle(query);
						searchApps(query, false);
					}

				}
			}
		};

		navButton.setOnClickListener(buttonHandler);
		searchButton.setOnClickListener(buttonHandler);
		
		// Looks up the framework's magnifier icon by name and gives it a 0 by 0 size so it takes
		// no space.
		int searchImgId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView v = (ImageView) searchWidget.findViewById(searchImgId);
		LayoutParams imgParams = new LayoutParams(0, 0);
		v.setLayoutParams(imgParams);

		android.content.Context ctx = searchWidget.getContext();
		// The framework's inner EditText is found by name so its text and hint colors can be
		// changed.
		int resId = ctx.getResources().getIdentifier("android:id/search_src_text", null, null);
		final EditText searchText = (EditText) searchWidget.findViewById(resId);
		searchText.setTextColor(Color.BLACK);
		searchText.setHintTextColor(getResources().getColor(R.color.gray));

		searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		// A cursor drawable of 0 makes the cursor follow the text color
		try {
			// Reflection on a private TextView field; if it fails, the stack trace is printed and
			// the default cursor stays.
			Field mCursorDrawableRes = TextView.class
					.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(searchText, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ctx = searchWidget.getContext();
		resId = ctx.getResources().getIdentifier("android:id/search_plate",	null, null);
		// The plate is null-checked because the lookup by name may find nothing.
		View searchPlate = (View) searchWidget.findViewById(resId);
		if (searchPlate != null)
			searchPlate.setBackgroundColor(Color.WHITE);

		// The hint is cleared when the field gains focus and is not restored afterwards.
		searchText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					searchText.setHint("");
			}
		});

		// Set before the query text listener is attached, so this initial text does not start a
		// suggestion request; focus is then cleared.
		searchWidget.setQuery(query, false);
		if (getCurrentFocus() != null) {
			getCurrentFocus().clearFocus();
		}

		searchWidget.setOnQueryTextListener(new OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// The parameter shadows the field, so the field is written through
				// MarketSearchActivity.this.
				query = query.trim();
				if (query.length() > 2) {
					MarketSearchActivity.this.query = query;

					// The same reset as the search button: a new query starts again at offset 0
					// with an empty grid.
					offset = 0;
					apps.clear();
					appAdapter.notifyDataSetChanged();

					setTitle(MarketSearchActivity.this.query);
					searchApps(query, false);
				}

				if (getCurrentFocus() != null) {
					getCurrentFocus().clearFocus();
				}
				
				View focusedView = getCurrentFocus();
				if (focusedView != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				newText = newText.trim();
				if (newText.length() > 2) {
					// Only refresh the suggestions, not the result grid
					searchApps(newText, true);
				}
				// Returning false lets the SearchView perform its default action of showing the
				// suggestions.
				return false;
			}
		});

		searchWidget.setOnSuggestionListener(new OnSuggestionListener() {

			@Override
			public boolean onSuggestionSelect(int position) {
				// Returning false leaves suggestion selection to the SearchView's default
				// handling.
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				boolean selected = true;
				try {
					// Rebuilds the app from the suggestion row at this position; any exception
					// makes the method return false so the SearchView handles the click itself.
					StoreAppInfo appInfo = StoreAppInfo
							.fromCursor((Cursor) suggestionsAdapter
							.getItem(position));
					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage(appInfo.appId);
					if (launchIntent != null) {
						startActivity(launchIntent);
					}
					StoreLauncher.openInPlayStore(
							MarketSearchActivity.this, "market://details?id=" + appInfo.appId);
				} catch (Exception e) {
					e.printStackTrace();
					selected = false;
				}
				return selected;
			}
		});
		suggestionsAdapter = new AppSuggestionsAdapter(this);
		searchWidget.setSuggestionsAdapter(suggestionsAdapter);
		this.searchView = searchWidget;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Synced after the activity state is restored so the drawer indicator matches whether the
		// drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape doubles the portrait count, so 3 columns become 6; pageLimit keeps its value
		// from onCreate.
		int columns = columnCount;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columns *= 2;
		}
		appGrid.setNumColumns(columns);
		super.onConfigurationChanged(newConfig);
		drawerToggle.handleConfigurationChange();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.market_search_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home item finishes the activity and the method returns true.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {

			boolean handled = false;
			DrawerToggle mDrawerToggle = drawerToggle;
			if (item != null && item.getItemId() == android.R.id.home
					&& mDrawerToggle.drawerIndicatorEnabled) {
				mDrawerToggle.toggle();
				handled = true;
			}
			return handled || super.onOptionsItemSelected(item);
		}
		return true;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		// The receiver is null when onCreate finished early for a missing query, and unregistering
		// it then would fail.
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}

		super.onDestroy();
	}

	public void onBackClick(View arg0) {
		onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
		try {
			// Positions index apps directly; the installed app is launched if it has a launch
			// intent, otherwise its store page opens, and any exception is only printed.
			StoreAppInfo appInfo = apps.get(pos);
			Intent launchIntent = getPackageManager()
					.getLaunchIntentForPackage(appInfo.packageName);
			if (launchIntent != null) {
				startActivity(launchIntent);
			} else {

				StoreLauncher.openInPlayStore(this,
						"market://details?id=" + appInfo.appId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		if (refreshing) {
			swipeRefresh.setRefreshing(false);
		}
		// Marks the spinner to be stopped when this request completes; apps is cleared here
		// without notifying the adapter.
		pendingRefresh = true;
		offset = 0;
		apps.clear();

		searchApps(query, false);
	}
	
	/**
	 * With suggest true the request has no paging parameters and only the suggestions cursor is
	 * updated; with suggest false the grid, offset and refresh state are updated.
	 */
	final void searchApps(String query, final boolean suggest) {
		try {
			// Cancels the in-flight request of the same kind (search or suggestion) so that only the
			// newest response updates the grid or the suggestions. The tag must match the one set
			// on the request below.
			final String tag = suggest ? "suggestApp" : "searchApp";
			RequestManager.getInstance(this).getRequestQueue().cancelAll(tag);
			// Form-encodes the term as UTF-8, so "photo editor" becomes "photo+editor".
			String search = URLEncoder.encode(query, "utf-8");
			String url = "http://inventory.example/apps/search?term=" + search
					+ (suggest ? "" : "&limit=" + pageLimit + "&offset=" + offset + "&store=official");
			// Both status views are hidden before sending; the listeners show one again if needed.
			emptyErrorView.setVisibility(View.INVISIBLE);
			noResultView.setVisibility(View.INVISIBLE);
			searchRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							String json = response;

							try {
								// Expects an object whose "result" object holds an "apps" array; a
								// missing key or wrong type throws JSONException, handled below.
								JSONObject responseObj = new JSONObject(json);
								JSONArray array = responseObj
										.getJSONObject(
												"result")
										.getJSONArray("apps");
								final int suggestionCount = array.length();
								if (!suggest) {
									// A search clears the list so each page replaces the grid's
									// contents instead of being appended.
									apps.clear();
								}

								// A suggestions cursor is built in both modes; each row's values
								// are added by position, so their order must match
								// AppSuggestionsAdapter.COLUMNS, with the index i as the first
								// value.
								MatrixCursor suggestions = new MatrixCursor(
										AppSuggestionsAdapter.COLUMNS);
								for (int i = 0; i < suggestionCount; i++) {
									JSONObject suggestionObj = array
											.getJSONObject(i);
									StoreAppInfo appInfo = new StoreAppInfo();

									appInfo = StoreAppInfo.fromJson(suggestionObj);
									if (!suggest) {
										apps.add(appInfo);
									}
									suggestions.newRow().add(i).add(appInfo.packageName)
											.add(appInfo.name).add(appInfo.iconUrl)
											.add(appInfo.description).add(appInfo.appId);
								}
								if (!suggest) {
									if (suggestionCount > 0) {

										// Offset grows by the number of apps received, so a retry
										// continues after them; a new search or a refresh starts
										// from 0. It is not advanced when the page comes back empty.
										offset += suggestionCount;
										appAdapter.notifyDataSetChanged();
									}
									if (apps.size() > 0) {
										appGrid.setVisibility(View.VISIBLE);
										emptyErrorView.setVisibility(View.INVISIBLE);

										appGrid.invalidateRowHeight();
									} else {

										// With no apps the footer is hidden; the scroll listener
										// shows it again when the grid is scrolled to its end.
										footerView
												.setVisibility(View.INVISIBLE);
									}
									// Only the request that follows onRefresh stops the spinner,
									// and it clears the flag so later requests leave the spinner
									// alone.
									if (pendingRefresh) {
										pendingRefresh = false;
										swipeRefresh.setRefreshing(false);
									}
								}
								if(apps.size() == 0){
									noResultView.setVisibility(View.VISIBLE);
								}
								// Replaces the suggestions adapter's cursor in both modes;
								// changeCursor also closes the previous cursor.
								suggestionsAdapter.changeCursor(suggestions);
							} catch (JSONException e) {
								// A malformed reply shows the error view only for searches;
								// suggestion failures are only printed.
								if (!suggest) {
									emptyErrorView.setVisibility(View.VISIBLE);
									if (pendingRefresh) {
										pendingRefresh = false;
										swipeRefresh.setRefreshing(false);
									}
								}

								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							emptyErrorView.setVisibility(View.VISIBLE);
							if (!suggest && pendingRefresh) {
								pendingRefresh = false;
								swipeRefresh.setRefreshing(false);
							}
						}
					});
			// The tag must match the one passed to cancelAll above so the next call of the same
			// kind can cancel this request.
			searchRequest.setTag(tag);
			RequestManager.getInstance(this).getRequestQueue().add(searchRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
