/*
 * Hosts a search bar above a three-page pager of apps, suggestions and web results. Each keystroke
 * cancels the previous search task and starts a new local one, and at three characters or more it
 * also requests online suggestions. Broadcasts from loaders re-run the current query and switch
 * between the engine icon and a loading spinner. Submitting from the keyboard, the search button,
 * a voice result or a search intent goes through search(), which loads the web page with the
 * stored engine index and can move to page 2. The engine index and the display options come from
 * preferences that SearchSettingsActivity writes, and that activity's result under request code
 * 103 can trigger a reload.
 */
package net.telrero.launcher.search;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.astuetz.PagerSlidingTabStrip;

import unnamed.AppsSearchFragment;
import unnamed.ContactPermissionDialog;
import unnamed.EmptyQueryTask;
import unnamed.PrefsHelper;
import unnamed.QueryEncoder;
import unnamed.SearchCallbacks;
import unnamed.SearchFragmentPagerAdapter;
import unnamed.SearchQueryTask;
import unnamed.SearchResultsHolder;
import unnamed.SearchResultsProvider;
import unnamed.SearchTask;
import unnamed.SuggestionsFragment;
import unnamed.VoiceSearchHelper;
import unnamed.WebSearchFragment;

public class SearchActivity extends FragmentActivity implements SearchCallbacks, ViewPager.OnPageChangeListener {
	public EditText searchInput;

	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private SearchFragmentPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;
	private AppsSearchFragment appsFragment;
	private SuggestionsFragment suggestionsFragment;
	private WebSearchFragment webFragment;

	/**
	 * Indexed directly by engine, in the same 0 to 4 order as the radio buttons in
	 * SearchSettingsActivity, so the stored index must stay in that range.
	 */
	private final int[] engineIcons = { R.drawable.ic_search_provider_yolo,
			R.drawable.ic_search_provider_google, R.drawable.ic_search_provider_yahoo,
			R.drawable.ic_search_provider_bing, R.drawable.ic_search_provider_aol };
	/**
	 * Starts at 0, which is also the fallback whenever the preference is absent.
	 */
	private int engine = 0;
	private String defaultHint;
	private ImageView engineIcon;
	private ImageView voiceButton;
	private boolean micMode;
	private BroadcastReceiver searchReceiver;
	private boolean showSuggestions;

	private String lastQuery;

	private SearchTask searchTask;

	/**
	 * INVISIBLE rather than GONE keeps both views' space, so the spinner and the engine icon swap
	 * in place without shifting the bar.
	 */
	private void setLoading(Boolean loading) {
		View loadingView = findViewById(R.id.pgb_loading_search);
		getResources().getInteger(android.R.integer.config_longAnimTime);

		if (!loading) {
			engineIcon.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
		} else {
			engineIcon.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only one task runs at a time: the old one is cancelled first, so results from an earlier
	 * query cannot land after newer ones. An empty query gets its own task instead of an encoded
	 * query.
	 */
	private void startSearch(String query) {
		if (searchTask != null) searchTask.cancel(true);

		if (query.length() == 0) {
			searchTask = new EmptyQueryTask(SearchActivity.this);
		} else {
			searchTask = new SearchQueryTask(SearchActivity.this, QueryEncoder.encode(query));
		}
		searchTask.execute();
	}

	/**
	 * Also refreshes the mic/search button, so every text change keeps both buttons in step.
	 */
	private void updateClearButton() {
		View clearButton = findViewById(R.id.btn_clear_search);
		if (searchInput.getText().length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.INVISIBLE);
		}
		updateSearchButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter("net.telrero.launcher.search.START_LOAD");
		IntentFilter filter1 = new IntentFilter("net.telrero.launcher.search.LOAD_OVER");
		IntentFilter filter2 = new IntentFilter("net.telrero.launcher.search.FULL_LOAD_OVER");

		// A single receiver handles all three actions. LOAD_OVER re-runs the current trimmed text
		// so that results include newly loaded data, and the other two only toggle the spinner.
		searchReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equalsIgnoreCase("net.telrero.launcher.search.LOAD_OVER")) {
					startSearch(searchInput.getText().toString().trim());
				} else if (intent.getAction().equalsIgnoreCase(
						"net.telrero.launcher.search.FULL_LOAD_OVER")) {
					setLoading(false);
				} else if (intent.getAction().equalsIgnoreCase(
						"net.telrero.launcher.search.START_LOAD")) {
					setLoading(true);
				}
			}
		};
		// One receiver is registered under three filters, and the single unregisterReceiver call
		// in onDestroy removes all of them.
		registerReceiver(searchReceiver, filter);
		registerReceiver(searchReceiver, filter1);
		registerReceiver(searchReceiver, filter2);

		// Check app access to contacts
		if (PrefsHelper.getBoolean(this, "Search_access_contact", false)) {
			LauncherApplication.setContactAccess(this, true);
		} else {
			LauncherApplication.setContactAccess(this, false);
			// Without access, the dialog appears unless the user asked not to be asked again. A
			// grant made in the dialog takes effect through a reload when it is dismissed.
			if (!PrefsHelper.getBoolean(this, "prefe_dialog_contact_dont_ask_again", false)) {
				ContactPermissionDialog permissionDialog = new ContactPermissionDialog();
				permissionDialog.onDismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						if (PrefsHelper.getBoolean(SearchActivity.this, "Search_access_contact",
								false)) {
							LauncherApplication.reload(SearchActivity.this);
						}
					}
				};
				permissionDialog.show(getFragmentManager(), "request_contact");
			}
		}

		setContentView(R.layout.activity_search);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_app_type);
		pager = (ViewPager) findViewById(R.id.vp_app_types);

		// Page order matters elsewhere: 0 is apps, 1 is suggestions and 2 is web, and the tab
		// titles come from tabs_search in the same order.
		fragments = new ArrayList<>();
		appsFragment = new AppsSearchFragment();
		fragments.add(appsFragment);
		suggestionsFragment = new SuggestionsFragment();
		fragments.add(suggestionsFragment);
		webFragment = new WebSearchFragment();
		fragments.add(webFragment);
		pagerAdapter = new SearchFragmentPagerAdapter(getSupportFragmentManager(), fragments,
				getResources().getStringArray(R.array.tabs_search));

		pager.setOffscreenPageLimit(3); // Important! prevent fragment from killed by framework.
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(this);

		// 4dp is converted to pixels for the current density; at density 2.0 this gives 8.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// indicator
		tabStrip.setViewPager(pager);
		int theme = getResources().getColor(R.color.main);
		tabStrip.setIndicatorColor(theme);
		tabStrip.setTextColor(theme);
		tabStrip.setDividerColorResource(R.color.trans);
		tabStrip.setShouldExpand(true);

		// The screen opens on the suggestions page rather than on apps.
		pager.setCurrentItem(1);

		searchInput = (EditText) findViewById(R.id.et_search);
		engineIcon = (ImageView) findViewById(R.id.btn_search);

		engine = PrefsHelper.getInt(this, "SearchEngine", engine);
		handleIntent(getIntent());

		String query = null;
		defaultHint = getString(R.string.search_bar_default_hint);
		if (getIntent().hasExtra("query")) {
			query = getIntent().getStringExtra("query");
		}
		// A global request with a real query runs a full search. Otherwise the query only becomes
		// the hint and is loaded into the web page without changing pages, and the keyboard action
		// can later submit that hint.
		if (getIntent().hasExtra("app_data")) {
			Bundle appData = getIntent().getBundleExtra("app_data");
			if (appData.getBoolean("global", false) && (query != null && !query.equals(defaultHint))) {
				search(query, true);
			} else {
				if (query != null) {
					searchInput.setHint(query);
					engine = PrefsHelper.getInt(this, "SearchEngine", engine);
					webFragment.loadSearch(engine, query);
				}
			}
		}

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
				// change to search bar first
				if (pager.getCurrentItem() == 0) pager.setCurrentItem(1);
				// Child 0 is shown for empty text and child 1 otherwise. It is set only on a
				// change, so repeated keystrokes do not reset the flipper.
				int displayedChild = sequence.toString().length() > 0 ? 1 : 0;
				if (suggestionsFragment.viewFlipper != null
						&& suggestionsFragment.viewFlipper.getDisplayedChild() != displayedChild) {
					suggestionsFragment.viewFlipper.setDisplayedChild(displayedChild);
				}
				// The local search gets the untrimmed text, while submit paths trim.
				startSearch(sequence.toString());
				if (showSuggestions) {
					suggestionsFragment.query = sequence.toString();
					suggestionsFragment.suggestionsLayout.removeAllViews();
					// Suggestions start at three characters: "ab" sends nothing, "abc" sends a
					// request. The layout is cleared on every change either way.
					if (suggestionsFragment.query.length() >= 3) {
						// Pending requests with the same tag are dropped, so only the newest
						// keystroke's response reaches the listener.
						suggestionsFragment.requestQueue.cancelAll("getSuggestion");
						Request<String> request = new StringRequest(
								"http://www.google.com/complete/search?output=firefox&hl="
										+ suggestionsFragment.language + "&q="
										+ Uri.encode(suggestionsFragment.query),
								suggestionsFragment.responseListener, suggestionsFragment.errorListener);
						request.setTag("getSuggestion");
						suggestionsFragment.requestQueue.add(request);
					}
				}
				updateClearButton();
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Editing the Editable here fires the watcher again, so leading spaces are
				// stripped one per pass: "  a" becomes " a" and then "a".
				if (editable.length() > 0 && editable.charAt(0) == ' ') {
					editable.delete(0, 1);
				}
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// If the box is empty, a non-default hint (set from app_data) is searched instead.
				// Returning true consumes the action in both cases.
				String searchText = searchInput.getText().toString().trim();
				if (searchText.length() > 0) {
					search(searchText, true);
				} else {
					if (!searchInput.getHint().toString().trim().equals(defaultHint)) {
						search(searchInput.getHint().toString().trim(), true);
					}
				}
				return true;
			}
		});

		micMode = false;
		voiceButton = (ImageView) findViewById(R.id.search_button);
		// The search box and the button share this listener. Tapping the box hides visible web
		// results. The button starts voice input in mic mode, which means the text is empty, and
		// otherwise submits.
		View.OnClickListener submitActions = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == searchInput) {
					if (webFragment.resultsView.getVisibility() == View.VISIBLE) {
						webFragment.resultsView.setVisibility(View.INVISIBLE);
						webFragment.resultsView.startAnimation(webFragment.hideAnimation);
						webFragment.onHidden(true);
					}
					updateSearchButton();
				} else if (micMode) {
					VoiceSearchHelper.start(SearchActivity.this);
				} else {
					submitSearch(true);
				}
			}
		};
		searchInput.setOnClickListener(submitActions);
		voiceButton.setOnClickListener(submitActions);
	}

	/**
	 * Blank or whitespace-only text switches the button to mic mode.
	 */
	private void updateSearchButton() {
		if (searchInput.getText().toString().trim().length() == 0) {
			micMode = true;
			voiceButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mic_dark));
		} else {
			micMode = false;
			voiceButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_black));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Writing the value back stores the default 0 the first time, so the preference always
		// exists afterwards.
		engine = PrefsHelper.getInt(this, "SearchEngine", engine);
		PrefsHelper.putInt(this, "SearchEngine", engine);
		engineIcon.setImageResource(engineIcons[engine]);
		showSuggestions = PrefsHelper.getBoolean(this, "search_show_suggestions", true);
		// Both options are read again on each resume, so changes made in settings apply when the
		// user returns.
		voiceButton.setVisibility(PrefsHelper.getBoolean(this, "search_voice", true) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; any other result code is ignored.
		switch (resultCode) {
		case RESULT_OK: {
			switch (requestCode) {
			case VoiceSearchHelper.REQUEST_VOICE:
				String vQuery = VoiceSearchHelper.parseResult(requestCode, resultCode, data);
				if (vQuery != null) {
					// Setting the text runs the watcher's local search. submitSearch(false) then
					// loads the web page without switching to it.
					searchInput.setText(vQuery);
					submitSearch(false);
				}
				break;
			// 103 is the request code used by onSettingsClicked. Changes to the local search
			// sources require a reload.
			case 103:
				if (data.getBooleanExtra("DATA_CHANGE", false)) {
					LauncherApplication.reload(SearchActivity.this);
				}
				break;
			default:
				break;
			}
		}
		break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent calls see this one and not the launch
		// intent.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			final String query = intent.getStringExtra(SearchManager.QUERY);
			search(query, true);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(searchReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// On the web page, back clears the query and returns to suggestions instead of finishing.
		// From other pages the activity finishes with RESULT_OK.
		if (pager.getCurrentItem() != 2) {
			setResult(RESULT_OK);
			super.onBackPressed();
		} else {
			searchInput.setText("");
			searchInput.setHint(defaultHint);
			pager.setCurrentItem(1);
		}
	}

	public void onClickBack(View view) {
		onBackPressed();
	}

	private void hideKeyboard() {
		View view = getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageSelected(int i) {
	}

	@Override
	public SearchResultsProvider getResultsProvider() {
		return suggestionsFragment.resultsProvider;
	}

	@Override
	public SearchResultsHolder getResultsHolder() {
		return suggestionsFragment.resultsHolder;
	}

	@Override
	public void clearSearchTask() {
		searchTask = null;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void submitSearch(boolean isCanDo) {
		search(searchInput.getText().toString().trim(), isCanDo);
	}

	@Override
	public void search(String query, boolean isCanDo) {
		// Empty queries are ignored. setText below fires the text watcher, so a local search and a
		// suggestion request also run for the submitted query.
		if (query.length() > 0) {
			hideKeyboard();
			searchInput.setText(query);
			searchInput.setSelection(query.length());
			webFragment.loadSearch(engine, query);
			// When isCanDo is false the web page is loaded but the pager stays where it is.
			if (isCanDo) pager.setCurrentItem(2);
			lastQuery = query;
		}
	}

	@Override
	public void resetSearch() {
		searchInput.setText("");
		// This uses search_hint and not defaultHint, so the keyboard action may later submit this
		// hint as a query.
		searchInput.setHint(R.string.search_hint);
		hideKeyboard();
	}

	public void onMenuButtonClicked(View view) {
		view.showContextMenu();
	}

	public void onClearButtonClicked(View view) {
		// The text watcher reacts to this, hiding the clear button and switching back to mic mode.
		searchInput.setText("");
	}

	public void onSettingsClicked(View view) {
		Intent intent = new Intent(this, SearchSettingsActivity.class);
		// Must match the 103 case in onActivityResult for its DATA_CHANGE flag to be seen.
		startActivityForResult(intent, 103);
	}
}
