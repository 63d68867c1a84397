package net.telrero.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnSuggestionListener;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.telrero.launcher.R;
import net.telrero.launcher.widget.InfiniteViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppGridAdapter;
import unnamed.AppSuggestionsAdapter;
import unnamed.CategoryState;
import unnamed.DeviceUtils;
import unnamed.DrawerToggle;
import unnamed.HeaderPagerAdapter;
import unnamed.HeaderWrapperAdapter;
import unnamed.NavCategoryAdapter;
import unnamed.RequestManager;
import unnamed.StoreAppInfo;
import unnamed.StoreLauncher;

public class MarketActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {

	/*
	 * Main tab views
	 */
	private View[] tabViews;

	/*
	 * Selected tab view
	 */
	private View selectedTab;

	// Category keys, used for building the apps url
	static final String[] categoryKeys = { "featured", "apps", "games",
			"personalize" };

	// Category keys, used for building the header url
	private static final String[] slideKeys = { "featured", "apps", "games",
			"personalize" };

	// State of each category, using to restore after changing between main tab
	private CategoryState[] categoryStates;

	// Selected category index
	int selectedIndex;

	// Count of loaded apps
	private int loadedCount;

	// Number of column of apps grid view
	private int columns;

	// Number of apps want to load each request
	int pageSize = 14;

	// Boolean value to know whether to show hint text or not
	boolean hintShown = true;

	// The slide pager on the grid's header
	private InfiniteViewPager headerPager;

	// The main content grid view
	GridViewWithHeaderAndFooter appsGrid;

	// Layout contains current page indicator dots on the grid header
	private LinearLayout indicatorLayout;

	// List of all apps loaded
	private List<StoreAppInfo> apps;

	// List of all header apps
	private List<StoreAppInfo> headerApps;

	// List of all current dots indicator
	private List<ImageView> indicators;

	// The pager (adapter) of the slide view
	private HeaderPagerAdapter headerAdapter;

	// The wrapper adapter of the slide view
	HeaderWrapperAdapter headerWrapperAdapter;

	// The adapter of the grid apps view
	AppGridAdapter appsAdapter;

	// The current slide item index
	private int currentPage = 0;

	private Handler handler = new Handler();

	// broadcast receiver listen to package (apps) add, remove action
	BroadcastReceiver packageReceiver;

	private boolean loading;
	private boolean refreshing;

	// The view contain header content
	private View headerView;

	// The view shown when no apps could be loaded
	View emptyView;

	// A view serve as a listview footer
	View footerView;

	// The loading progress bar
	View footerProgress;

	// View which appear when load more fail
	View footerError;

	// Suggestions adapter for showing up suggestions under search view
	AppSuggestionsAdapter suggestionsAdapter;

	// The search view in action bar
	private SearchView searchView;

	// Current search request
	StringRequest currentRequest;

	// The navigation list in drawer
	private ListView navList;

	// Drawer layout in market activity
	DrawerLayout drawerLayout;

	// Adapter of the navigation list
	private BaseAdapter navAdapter;

	// Drawer (navigation list) toggle
	DrawerToggle drawerToggle;

	String[] categoryIds;

	// The swipe refresh layout
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Timer for auto change slides
	 */
	private Timer slideTimer;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);

		// Initialization default value
		this.columns = getResources().getInteger(R.integer.store_cols);
		this.pageSize = 14;

		// Get the swipe refresh layout and set listener, colors
		this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		this.swipeRefresh.setOnRefreshListener(this);
		this.swipeRefresh.setColorSchemeResources(R.color.gplus_color_1,
				R.color.gplus_color_2, R.color.gplus_color_3,
				R.color.gplus_color_4);
		this.swipeRefresh.setEnabled(true);

		// Get reference to components
		this.appsGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_apps);

		this.loadedCount = 0;
		this.apps = new ArrayList<StoreAppInfo>();

		// Create the apps adapter (for grid view)
		this.appsAdapter = new AppGridAdapter(this, this.apps, false);

		// Create footer view and set it (for appear when loading)
		this.footerView = getLayoutInflater().inflate(
				R.layout.v_footer_app_store, null);
		this.footerError = this.footerView.findViewById(R.id.l_error_footer);
		this.footerProgress = this.footerView.findViewById(R.id.pgb_footer);
		this.emptyView = this.findViewById(R.id.v_empty_appstore);

		// The footer is also added before setAdapter for the same reason as the header.
		this.appsGrid.addFooterView(this.footerView);

		// Create the header view, slide view pager, the dots indicator
		this.indicators = new ArrayList<ImageView>();
		this.headerView = LayoutInflater.from(this).inflate(
				R.layout.v_app_store_header, null);
		this.indicatorLayout = (LinearLayout) this.headerView
				.findViewById(R.id.indicator);

		this.headerApps = new ArrayList<StoreAppInfo>();

		this.headerPager = (InfiniteViewPager) this.headerView
				.findViewById(R.id.vp_header);
		this.headerPager.setOnPageChangeListener(this);

		// Set the header view for grid view
		this.appsGrid.addHeaderView(this.headerView);

		this.headerAdapter = new HeaderPagerAdapter(this);
		this.headerWrapperAdapter = new HeaderWrapperAdapter(this.headerAdapter);

		this.headerPager.setAdapter(this.headerWrapperAdapter);

		// Header and footer are already registered at this point, so the grid wraps appsAdapter
		// with both.
		this.appsGrid.setAdapter(this.appsAdapter);
		this.appsGrid.setOnItemClickListener(this);

		// Get the navigation list and drawer layout
		this.navList = (ListView) this.findViewById(R.id.navList);
		this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);

		this.categoryIds = this.getResources().getStringArray(
				R.array.market_new_categories_id);

		// Create the adapter for navigation (drawer) list
		this.navAdapter = new NavCategoryAdapter(this, this.getResources()
				.getStringArray(R.array.market_categories_name), new int[] {
				R.drawable.i_nav_games, R.drawable.i_nav_social,
				R.drawable.i_nav_tools, R.drawable.i_nav_persionalize,
				R.drawable.i_nav_photography, R.drawable.i_nav_media,
				R.drawable.i_nav_shopping, R.drawable.i_nav_lifestyle,
				R.drawable.i_nav_news_books, R.drawable.i_nav_entertainment });

		// Set the navigation list adapter for the list
		this.navList.setAdapter(this.navAdapter);
		this.navList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Get the selected category id and open a new
				// store (store search activity) passing selected category
				final Intent intent = new Intent(
						"telrero.intent.action.APPSTORE");
				intent.putExtra("arg_cate_id", categoryIds[position]);
				MarketActivity.this.startActivity(intent);
				MarketActivity.this.drawerLayout.closeDrawers();
			}
		});
		this.drawerToggle = new DrawerToggle(this, this.drawerLayout) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Rebuilding the options menu on open and close lets it reflect the drawer state.
				MarketActivity.this.invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				MarketActivity.this.invalidateOptionsMenu();
			}
		};
		this.drawerToggle.setup();
		this.drawerLayout.setDrawerListener(this.drawerToggle);

		this.footerView.findViewById(R.id.btn_refresh).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry from the footer reloads the whole category through onRefresh, then
						// shows progress in place of the error.
						MarketActivity.this.onRefresh();
						MarketActivity.this.footerError.setVisibility(View.INVISIBLE);
						MarketActivity.this.footerProgress
								.setVisibility(View.VISIBLE);
					}
				});

		this.emptyView.findViewById(R.id.btn_refresh_error_network_v)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MarketActivity.this.appsGrid.setVisibility(View.VISIBLE);
						MarketActivity.this.emptyView
								.setVisibility(View.INVISIBLE);
						MarketActivity.this.footerProgress
								.setVisibility(View.VISIBLE);
						// Retry from the empty view keeps the current pageSize and offset and
						// rebuilds the list with clear.
						MarketActivity.this.loadApps(MarketActivity.this
								.buildUrl(
										MarketActivity.categoryKeys[MarketActivity.this.selectedIndex],
										2), true);
					}
				});

		this.appsGrid.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// If scrolled to the bottom of the list -> show footer
				// progressbar and make a request to load more
				if (scrollState == SCROLL_STATE_IDLE
						&& MarketActivity.this.appsGrid.getLastVisiblePosition() >= MarketActivity.this.appsGrid
								.getCount() - 1) {
					// The last position is the footer row, so this fires once the footer comes
					// into view and scrolling stops.
					MarketActivity.this.footerView
							.setVisibility(View.VISIBLE);
					// Each time the bottom is reached, the limit grows by 14: 14, 28, 42, and so
					// on. It grows even when loadApps skips because a load is running.
					MarketActivity.this.pageSize += 14;
					MarketActivity.this.loadApps(MarketActivity.this.buildUrl(
							MarketActivity.categoryKeys[MarketActivity.this.selectedIndex],
							2), false);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});

		// Set up the category tabs
		this.setupTabs();

		// Add packages add, remove action broadcast receiver
		// (refresh when add new app, remove an existing app)
		this.packageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				MarketActivity.this.appsAdapter.notifyDataSetChanged();
				if (MarketActivity.this.headerWrapperAdapter != null) {
					MarketActivity.this.headerWrapperAdapter.adapter.notifyDataSetChanged();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry package: URIs, so the filter only matches
		// them when this data scheme is set.
		filter.addDataScheme("package");
		this.registerReceiver(this.packageReceiver, filter);

		// initialization search view text listener
		View actionView = this.findViewById(R.id.market_actionbar);
		final SearchView nearSearchView = (SearchView) actionView
				.findViewById(R.id.market_actionbar_searchview);
		final ImageView navIcon = (ImageView) actionView
				.findViewById(R.id.market_actionbar_nav);
		final ImageView searchIcon = (ImageView) actionView
				.findViewById(R.id.market_actionbar_search);

		OnClickListener searchBtnListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hide the keyboard
				View currentFocus = MarketActivity.this.getCurrentFocus();
				if (currentFocus != null) {
					InputMethodManager imm = (InputMethodManager) MarketActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							currentFocus.getWindowToken(), 0);
				}

				if (v == navIcon) {
					MarketActivity.this.drawerToggle.toggle();
				} else if (v == searchIcon) {
					String query = nearSearchView.getQuery().toString().trim();
					if (query.length() > 2) {
						// Start search results activity
						Intent intent = new Intent(MarketActivity.this,
								MarketSearchActivity.class);
						intent.putExtra("arg_query", query);
						MarketActivity.this.startActivity(intent);
					}
				}
			}
		};
		navIcon.setOnClickListener(searchBtnListener);
		searchIcon.setOnClickListener(searchBtnListener);

		// The platform SearchView's inner views are looked up by name because their IDs are not
		// public. Layout params of 0 by 0 collapse the magnifier icon.
		ImageView magImage = (ImageView) nearSearchView
				.findViewById(this.getResources().getIdentifier(
						"android:id/search_mag_icon", null, null));
		magImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

		int searchPlateId = nearSearchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		final AutoCompleteTextView searchPlate = (AutoCompleteTextView) nearSearchView
				.findViewById(searchPlateId);
		searchPlate.setTextColor(Color.BLACK);
		searchPlate.setHintTextColor(this.getResources().getColor(R.color.gray));
		searchPlate.setCursorVisible(true);
		nearSearchView.clearFocus();

		try {
			// Setting the private cursor drawable resource to 0 makes the cursor draw in the text
			// color, which is black here. If the field does not exist, the exception is only
			// logged.
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(searchPlate, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		View searchPlateView = nearSearchView.findViewById(nearSearchView.getContext()
				.getResources()
				.getIdentifier("android:id/search_plate", null, null));
		if (searchPlateView != null) {
			searchPlateView.setBackgroundColor(0xffffffff);
		}

		searchPlate.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Remove hint text when the search view has focus
				if (hasFocus && MarketActivity.this.hintShown) {
					searchPlate.setHint("");
					MarketActivity.this.hintShown = false;
				} else
				// Show hint text when the search view has no focus and no
				// text entered
				if (searchPlate.getText().length() == 0) {
					searchPlate.setHint(MarketActivity.this
							.getString(R.string.market_hint_text));
					MarketActivity.this.hintShown = true;
				}
			}
		});

		// Listener for query text (get text) change
		nearSearchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						query = query.trim();

						// Only search for queries longer than 2 characters
						if (query.length() > 2) {
							// Start search results activity
							Intent intent = new Intent(MarketActivity.this,
									MarketSearchActivity.class);
							intent.putExtra("arg_query", query);
							MarketActivity.this.startActivity(intent);
						}
						return true;
					}

					@Override
					public boolean onQueryTextChange(String query) {
						// Get the search request
						query = query.trim();

						// Only queries of 3 or more characters after trimming are sent.
						if (query.length() > 2) {
							// The suggestion offset restarts at 0 for every changed query, so each
							// request fetches the first page of matches.
							MarketActivity.this.searchOffset = 0;
							try {
								// Cancel any current search request
								RequestManager
										.getInstance(MarketActivity.this)
										.getRequestQueue()
										.cancelAll("searchApp");

								// Build URL search
								final String url = "https://api.market.example/apps/search?term="
										+ URLEncoder.encode(query, "utf-8")
										+ "&limit="
										+ MarketActivity.this.pageSize
										+ "&offset="
										+ MarketActivity.this.searchOffset
										+ "&store=official";

								// Create new request to the search url,
								// the result is processed in onResponse
								MarketActivity.this.currentRequest = new StringRequest(
										url, new Response.Listener<String>() {
											@Override
											public void onResponse(
													String response) {
												String json = response;
												try {
													JSONObject jsonObject = new JSONObject(
															json);
													JSONArray array = jsonObject
															.getJSONObject(
																	"result")
															.getJSONArray(
																	"apps");

													int length = array.length();

													MatrixCursor cursor = new MatrixCursor(
															AppSuggestionsAdapter.COLUMNS);
													for (int i = 0; i < length; ++i) {
														JSONObject appObj = array
																.getJSONObject(i);
														StoreAppInfo app = new StoreAppInfo();
														app = StoreAppInfo
																.fromJson(appObj);
														cursor.newRow()
																.add(i)
																.add(app.packageName)
																.add(app.name)
																.add(app.iconUrl)
																.add(app.description)
																.add(app.appId);
													}
													MarketActivity.this.suggestionsAdapter
															.changeCursor(cursor);
													MarketActivity.this.searchOffset += length;
												} catch (JSONException e) {
													e.printStackTrace();
												}

											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								// The tag lets the next keystroke's cancelAll("searchApp") drop
								// this request if it is still pending.
								MarketActivity.this.currentRequest.setTag("searchApp");
								RequestManager.getInstance(MarketActivity.this)
										.getRequestQueue()
										.add(MarketActivity.this.currentRequest);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Returning false leaves the SearchView's default handling of text changes
						// in place.
						return false;
					}
				});

		nearSearchView.setOnSuggestionListener(new OnSuggestionListener() {

			@Override
			public boolean onSuggestionSelect(int position) {
				// Do nothing
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				boolean result = false;
				try {
					Cursor cursor = (Cursor) MarketActivity.this.suggestionsAdapter
							.getItem(position);
					// An installed app is launched directly; otherwise its store page is opened.
					StoreAppInfo app = StoreAppInfo.fromCursor(cursor);
					Intent intent = MarketActivity.this.getPackageManager()
							.getLaunchIntentForPackage(app.packageName);
					if (intent != null) {
						MarketActivity.this.startActivity(intent);
					} else {
						StoreLauncher.openInPlayStore(MarketActivity.this, "market://details?id=" + app.packageName);
					}
					// Returning true marks the click as handled, so the SearchView does not copy
					// the suggestion into the query.
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		});

		this.suggestionsAdapter = new AppSuggestionsAdapter(this);
		nearSearchView.setSuggestionsAdapter(this.suggestionsAdapter);

		// Keep track of the search view
		this.searchView = nearSearchView;

		// Initialize category states (for restoring of changing main tab)
		this.loadedCount = 0;
		this.searchOffset = 0;

		this.selectedIndex = 0;
		// There is one state per tab. The order must match categoryKeys, slideKeys and the tab
		// view ids in setupTabs.
		this.categoryStates = new CategoryState[4];
		for (int i = 0; i < this.categoryStates.length; ++i) {
			this.categoryStates[i] = new CategoryState();
		}

		// Load app header and apps
		this.loadHeader(this.buildUrl(MarketActivity.slideKeys[this.selectedIndex],
				1));
		this.loadApps(this.buildUrl(
				MarketActivity.categoryKeys[this.selectedIndex],
				2), true);
	}

	/*
	 * Initialization tab - change between different category and event click
	 */
	private void setupTabs() {
		// Featured, Apps, Games, Personalize tabs
		final int[] views = { R.id.featured_view, R.id.apps_view,
				R.id.games_view, R.id.personalize_view };

		// Tab click listener -> change list from previous category to selected
		OnClickListener tabListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int resourceId = v.getId();

				// Tab clicks only arrive after onCreate has returned, and by then categoryStates
				// is filled.
				for (int i = 0; i < views.length; ++i) {
					if (resourceId == views[i]) {
						MarketActivity.this.selectedIndex = i;
						// A load still running belongs to the tab left; it is cancelled, so this
						// tab can load its own apps.
						if (MarketActivity.this.loading) {
							RequestManager.getInstance(MarketActivity.this).getRequestQueue().cancelAll("loadApps");
							MarketActivity.this.loading = false;
							MarketActivity.this.refreshing = false;
							MarketActivity.this.swipeRefresh.setRefreshing(false);
						}

						// Get the category
						CategoryState state = MarketActivity.this.categoryStates[i];

						// If the selected category has fewer apps loaded than
						// the current list, or none yet -> load the missing apps
						int missing = MarketActivity.this.loadedCount - state.loadedCount;
						if (missing > 0 || state.apps.isEmpty()) {
							// pageSize and loadedCount must be set before buildUrl runs, because
							// buildUrl reads both for limit and offset. Example: the current list
							// holds 28 apps and the target category has 14. The request then asks
							// for offset 14 and limit 14, which fetches exactly the missing apps.
							MarketActivity.this.pageSize = missing > 0 ? missing : 14;
							MarketActivity.this.loadedCount = MarketActivity
									.this.categoryStates[i].loadedCount;
							MarketActivity.this.loadApps(MarketActivity.this.buildUrl(
									MarketActivity.categoryKeys[i],
									2), true);
						}
						// Otherwise just change quickly between apps list
						else {
							MarketActivity.this.apps.clear();
							MarketActivity.this.apps
									.addAll(MarketActivity.this.categoryStates[i].apps);
							MarketActivity.this.loadedCount = MarketActivity.this.categoryStates[i].loadedCount;
							MarketActivity.this.appsAdapter
									.notifyDataSetChanged();
						}

						// If the category has not loaded any header apps yet
						// -> load header, otherwise set to the header
						if (MarketActivity.this.categoryStates[i].headerApps
								.size() == 0) {
							MarketActivity.this.loadHeader(MarketActivity.this
									.buildUrl(
											MarketActivity.slideKeys[i],
											1));
						} else {
							List<StoreAppInfo> headers = MarketActivity.this.categoryStates[i].headerApps;

							// Cached headers are restored the same way loadHeader builds fresh
							// ones, with the timer stopped first and restarted at the end.
							MarketActivity.this.stopSlideTimer();

							final int margin6dp = DeviceUtils.dpToPx(
									6, MarketActivity.this);
							final int width8dp = DeviceUtils.dpToPx(
									8, MarketActivity.this);

							final LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(
									width8dp, width8dp);
							indicatorParam.gravity = Gravity.CENTER;
							indicatorParam.rightMargin = margin6dp;

							MarketActivity.this.headerApps.clear();
							MarketActivity.this.indicatorLayout.removeAllViews();
							MarketActivity.this.indicators.clear();

							MarketActivity.this.headerAdapter
									.attach(MarketActivity.this.headerPager);

							for (int h = 0; h < headers.size(); ++h) {
								// Add current slide image and change the dots
								// indicator
								StoreAppInfo app = headers.get(h);
								MarketActivity.this.headerApps.add(app);

								final ImageView indicator = new ImageView(
										MarketActivity.this);
								indicator
										.setBackgroundResource(R.drawable.ic_app_store_header_indicator_normal);
								indicator.setLayoutParams(indicatorParam);
								MarketActivity.this.indicatorLayout
										.addView(indicator);
								MarketActivity.this.indicators.add(indicator);

								MarketActivity.this.headerAdapter.addItem(app, h);
							}

							// If content is empty -> hide entire header
							// view (don't occur blank space)
							if (headers.size() == 0) {
								MarketActivity.this.headerView
										.setVisibility(View.GONE);
							}
							// Otherwise set up for header view
							else if (MarketActivity.this.indicators.size() > 0) {
								MarketActivity.this.currentPage = 0;
								MarketActivity.this.headerView
										.setVisibility(View.VISIBLE);

								MarketActivity.this.indicatorLayout
										.setVisibility(View.VISIBLE);
								MarketActivity.this.indicators
										.get(MarketActivity.this.currentPage)
										.setBackgroundResource(
												R.drawable.ic_app_store_header_indicator_selected);

								MarketActivity.this.headerWrapperAdapter.adapter.notifyDataSetChanged();

								MarketActivity.this.headerPager
										.setOffscreenPageLimit(MarketActivity.this.headerApps.size());
								MarketActivity.this.headerPager
										.setCurrentItem(MarketActivity.this.currentPage);

								MarketActivity.this.startSlideTimer();
							}
						}
						break;
					}
				}

				// Reset color of the previously selected tab
				MarketActivity.this.selectedTab.setBackgroundColor(MarketActivity.this.getResources().getColor(R.color.trans));

				// Change the user selected tab
				v.setBackgroundColor(MarketActivity.this
						.getResources().getColor(
								R.color.market_green_color));
				MarketActivity.this.selectedTab = v;
			}
		};

		// Initialize all tabs
		this.tabViews = new View[views.length];

		// Set click listener for all tabs
		for (int i = 0; i < views.length; ++i) {
			// The index into views is the category index. The tab listener maps a clicked id back
			// to that index, so the order must stay aligned with categoryKeys and categoryStates.
			this.tabViews[i] = this.findViewById(views[i]);
			this.tabViews[i].setOnClickListener(tabListener);
		}

		// Change color for featured tab
		this.selectedTab = this.tabViews[0];
		this.selectedTab.setBackgroundColor(this
				.getResources().getColor(
						R.color.market_green_color));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onPostCreate(android.os.Bundle)
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		this.drawerToggle.syncState();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentActivity#onConfigurationChanged(android.content.res.
	 * Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape uses twice the portrait column count minus one. With store_cols = 3, landscape
		// shows 5 columns and portrait shows 3.
		int col = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? (this.columns * 2) - 1
				: this.columns;
		this.appsGrid.setNumColumns(col);
		super.onConfigurationChanged(newConfig);
		this.drawerToggle.handleConfigurationChange();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		this.startSlideTimer();

		if (this.getCurrentFocus() != null) {
			this.getCurrentFocus().clearFocus();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.stopSlideTimer();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// The receiver registered in onCreate is released here, before the activity is destroyed.
		if (this.packageReceiver != null) {
			this.unregisterReceiver(this.packageReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Load apps which match the category id
	 * 
	 * @param url
	 *            The url search
	 * @param clear
	 *            Clear the list view or not. If true then clear, otherwise
	 *            using old (current) items
	 */
	private void loadApps(String url, final boolean clear) {
		// The empty view is hidden even when the load below is skipped because another load is
		// running.
		this.emptyView.setVisibility(View.INVISIBLE);

		// Only load when not already loading
		if (!this.loading) {
			final int requestIndex = this.selectedIndex;
			// Create the request and set listener
			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String reponse) {
							String json = reponse;
							try {
								// Get the result array
								JSONObject jsonObject = new JSONObject(json);
								JSONArray array = jsonObject
										.getJSONArray("result");
								int length = array.length();

								// A response for a tab that is no longer selected is dropped, so
								// its apps never reach another tab's list or cache.
								if (requestIndex != MarketActivity.this.selectedIndex) {
									MarketActivity.this.loading = false;
									MarketActivity.this.refreshing = false;
									MarketActivity.this.swipeRefresh.setRefreshing(false);
									return;
								}
								CategoryState categoryState = MarketActivity.this.categoryStates[requestIndex];

								// With clear, the visible list is rebuilt from the category's
								// cached apps before new results are appended. New apps go to both
								// the visible list and the category cache.
								if (clear) {
									MarketActivity.this.apps.clear();
									MarketActivity.this.apps
											.addAll(categoryState.apps);
								}
								for (int i = 0; i < length; ++i) {
									JSONObject object = array
											.getJSONObject(i);
									StoreAppInfo app = new StoreAppInfo();
									app = StoreAppInfo.fromJson(object);
									MarketActivity.this.apps.add(app);
									categoryState.apps.add(app);
								}

								// Notify the list adapter when load new apps
								// and set loaded count
								if (length > 0) {
									// loadedCount grows only by the number of apps actually
									// returned. The category keeps a copy of it, which the tab
									// switch compares against.
									MarketActivity.this.loadedCount += length;
									MarketActivity.this.appsAdapter
											.notifyDataSetChanged();
									categoryState.loadedCount = MarketActivity.this.loadedCount;
								}

								// If loaded apps count are grater than 0
								// -> show the apps grid
								if (MarketActivity.this.apps.size() > 0) {
									MarketActivity.this.appsGrid
											.setVisibility(View.VISIBLE);
									MarketActivity.this.emptyView
											.setVisibility(View.INVISIBLE);
								} else {
									MarketActivity.this.footerView
											.setVisibility(View.INVISIBLE);
								}

								if (MarketActivity.this.refreshing) {
									MarketActivity.this.refreshing = false;
									MarketActivity.this.swipeRefresh
											.setRefreshing(false);
								}

								MarketActivity.this.loading = false;
							} catch (JSONException e) {
								e.printStackTrace();
								MarketActivity.this.loading = false;
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The error path stops the spinner directly and leaves refreshing
							// unchanged. With no apps, the empty view replaces the grid; otherwise
							// the footer switches from progress to the retry error.
							MarketActivity.this.loading = false;
							MarketActivity.this.swipeRefresh.setRefreshing(false);
							if (MarketActivity.this.apps.size() == 0) {
								MarketActivity.this.appsGrid
										.setVisibility(View.INVISIBLE);
								MarketActivity.this.emptyView
										.setVisibility(View.VISIBLE);
								MarketActivity.this.footerView
										.setVisibility(View.INVISIBLE);
							} else {
								MarketActivity.this.footerError
										.setVisibility(View.VISIBLE);
								MarketActivity.this.footerProgress
										.setVisibility(View.INVISIBLE);
							}
						}
					});

			// loading is set only when a request is queued. It is cleared once a response or error
			// arrives, or when onRefresh cancels the request. While it is set, further loadApps
			// calls do nothing.
			request.setTag("loadApps");
			this.loading = true;
			RequestManager.getInstance(this).getRequestQueue().add(request);
		}
	}

	/**
	 * Load header apps which match the slide key (name of slide)
	 * 
	 * @param url
	 *            The url of the slider request
	 */
	private void loadHeader(String url) {
		// The timer is stopped first, so it cannot advance pages while the slides are being
		// rebuilt. Only a successful response with at least one banner restarts it.
		this.stopSlideTimer();
		final int requestIndex = this.selectedIndex;

		// Create the request and response listener
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String reponse) {
						String json = reponse;
						try {
							// Get the result array
							JSONObject jsonObject = new JSONObject(json);
							JSONArray array = jsonObject
									.getJSONArray("result");

							int length = array.length();
							final int margin6dp = DeviceUtils
									.dpToPx(6, MarketActivity.this);
							final int width8dp = DeviceUtils
									.dpToPx(8, MarketActivity.this);

							final LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(
									width8dp, width8dp);
							indicatorParam.gravity = Gravity.CENTER;
							indicatorParam.rightMargin = margin6dp;

							// A response for a tab that is no longer selected is dropped.
							if (requestIndex != MarketActivity.this.selectedIndex) {
								return;
							}
							CategoryState categoryState = MarketActivity.this.categoryStates[requestIndex];
							categoryState.headerApps.clear();

							MarketActivity.this.headerApps.clear();
							MarketActivity.this.indicatorLayout.removeAllViews();
							MarketActivity.this.indicators.clear();

							MarketActivity.this.headerAdapter
									.attach(MarketActivity.this.headerPager);

							// Results without a banner are skipped, so headerApps and the
							// indicators can be shorter than the result array.
							for (int i = 0; i < length; ++i) {
								JSONObject object = array.getJSONObject(i);
								StoreAppInfo app = StoreAppInfo.fromJson(object);
								// Do not add if have no image header
								if (app.banner != null
										&& app.banner.length() != 0) {
									MarketActivity.this.headerApps.add(app);
									categoryState.headerApps.add(app);

									// Add current slide image and change the
									// dots indicator
									final ImageView indicator = new ImageView(
											MarketActivity.this);
									indicator
											.setBackgroundResource(R.drawable.ic_app_store_header_indicator_normal);
									indicator.setLayoutParams(indicatorParam);
									MarketActivity.this.indicatorLayout
											.addView(indicator);
									MarketActivity.this.indicators
											.add(indicator);

									MarketActivity.this.headerAdapter.addItem(
											app, MarketActivity.this.headerApps.size() - 1);
								}
							}

							// If content is empty -> hide entire header view
							// (don't occur blank space)
							if (length == 0) {
								// Only an empty result hides the header. When results exist but
								// none has a banner, neither branch runs: the header keeps its
								// visibility and the slide timer stays stopped.
								MarketActivity.this.headerView
										.setVisibility(View.GONE);
							}
							// Otherwise set up for header view
							else if (MarketActivity.this.indicators.size() > 0) {
								MarketActivity.this.currentPage = 0;

								MarketActivity.this.headerView
										.setVisibility(View.VISIBLE);
								MarketActivity.this.indicatorLayout
										.setVisibility(View.VISIBLE);
								MarketActivity.this.indicators
										.get(MarketActivity.this.currentPage)
										.setBackgroundResource(
												R.drawable.ic_app_store_header_indicator_selected);

								MarketActivity.this.headerWrapperAdapter.adapter.notifyDataSetChanged();

								// The offscreen limit equals the slide count, so every slide page
								// stays in memory.
								MarketActivity.this.headerPager
										.setOffscreenPageLimit(MarketActivity.this.headerApps.size());
								MarketActivity.this.headerPager
										.setCurrentItem(MarketActivity.this.currentPage);
								MarketActivity.this.startSlideTimer();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// On error nothing changes. The old slides stay in place and the slide timer
					// stays stopped.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		// Send the request
		RequestManager.getInstance(this).getRequestQueue().add(request);
	}

	/**
	 * When click play store button
	 * 
	 * @param view
	 *            The play button in user interface
	 */
	public void onPlayClick(View view) {
		// The Play Store is opened by its package name. If it has no launch intent, a toast is
		// shown instead.
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(
				"com.android.vending");
		if (intent != null) {
			this.startActivity(intent);
		} else {
			Toast.makeText(this, R.string.play_store_not_install, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * When the back button in title bar has clicked
	 * 
	 * @param view
	 *            The back button
	 */
	public void onBackClick(View view) {
		this.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The grid leaves its header row out of the position, so it indexes the apps list.
			StoreAppInfo app = this.apps.get(position);

			Intent intent = this.getPackageManager()
					.getLaunchIntentForPackage(app.packageName);

			if (intent != null) {
				this.startActivity(intent);
			} else {
				StoreLauncher.openInPlayStore(this, "market://details?id=" + app.packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// If a load is running, the spinner is dropped and the load is cancelled, so the loadApps
		// call below starts afresh.
		if (this.loading) {
			this.swipeRefresh.setRefreshing(false);
			RequestManager.getInstance(this).getRequestQueue().cancelAll("loadApps");
			this.loading = false;
		}

		this.refreshing = true;
		this.indicatorLayout.removeAllViews();
		this.indicators.clear();
		CategoryState state = this.categoryStates[this.selectedIndex];
		state.headerApps.clear();
		state.apps.clear();
		state.loadedCount = 0;
		this.loadHeader(this.buildUrl(slideKeys[this.selectedIndex],
				1));
		// loadedCount is reset before the apps URL is built, so the apps request starts at offset
		// 0.
		this.loadedCount = 0;
		this.apps.clear();
		this.loadApps(this.buildUrl(categoryKeys[this.selectedIndex],
				2), true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The selected dot follows the pager's current item rather than the position argument.
		// Every dot is first reset to normal, so at most one is highlighted, and only when a dot
		// exists for currentPage.
		this.currentPage = this.headerPager.getCurrentItem();

		for (int i = 0; i < this.indicators.size(); ++i) {
			this.indicators.get(i).setBackgroundResource(R.drawable.ic_app_store_header_indicator_normal);
		}

		if (this.currentPage < this.indicators.size()) {
			this.indicators.get(this.currentPage).setBackgroundResource(R.drawable.ic_app_store_header_indicator_selected);
		}
	}

	// Offset of the search suggestions request
	int searchOffset;

	/**
	 * type 2 builds the category apps path and type 1 the slider path. Any other type leaves the
	 * path empty. limit comes from pageSize and offset from loadedCount, so callers adjust those
	 * fields before calling.
	 */
	final String buildUrl(String categoryName, int type) {
		String version = Build.VERSION.RELEASE;
		String deviceId = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		Display display = this.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		String parameters = "";

		int width = size.x;
		int height = size.y;
		if (type == 2)
			parameters = "apps/category";
		else if (type == 1)
			parameters = "apps/slider";
		// Example: buildUrl("apps", 2) with pageSize 14 and loadedCount 28 gives
		// ".../apps/category?name=apps&...&limit=14&offset=28&store=official". The language is
		// always "vi" and the screen size is the current display size in pixels.
		String url = "https://api.market.example/" + parameters + "?name="
				+ categoryName
				+ "&p=net.telrero.launcher&pl=android&pv="
				+ version + "&d=" + deviceId + "&lang=" + "vi" + "&sw="
				+ width + "&sh=" + height + "&store=official&limit="
				+ this.pageSize + "&offset=" + this.loadedCount
				+ "&store=official";

		return url;
	}

	/*
	 * Timer for 3s to change slide image
	 */

	private void startSlideTimer() {
		// Stopping first ensures only one timer drives the pager.
		this.stopSlideTimer();

		this.slideTimer = new Timer();
		// The first slide change happens after 3000 ms, then every 3000 ms.
		this.slideTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on a background thread, so the pager is changed on the UI
				// thread.
				MarketActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (MarketActivity.this.headerAdapter.getCount() == 0) {
							return;
						}

						// After the last slide the pager wraps to the first: with 4 slides the
						// order is 0, 1, 2, 3, 0.
						if (MarketActivity.this.currentPage < MarketActivity.this.headerAdapter
								.getCount() - 1) {
							++MarketActivity.this.currentPage;
						} else {
							MarketActivity.this.currentPage = 0;
						}

						MarketActivity.this.headerPager.setCurrentItem(MarketActivity.this.currentPage,
								true);
					}
				});
			}
		}, 3000, 3000);
	}

	private void stopSlideTimer() {
		if (this.slideTimer != null) {
			// A cancelled Timer cannot be scheduled again. Clearing the field makes the next start
			// create a new one.
			this.slideTimer.cancel();
			this.slideTimer.purge();
			this.slideTimer = null;
		}
	}
}
