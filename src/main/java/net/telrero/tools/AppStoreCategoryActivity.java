/*
 * Shows the store apps of one category in a grid. onCreate reads the category id from the intent,
 * sets the title, and fills a list that the grid adapter shares. It then starts a single request
 * for the category. The response fills that list and toggles the empty view; clicks either launch
 * an installed app or open its store page.
 */
package net.telrero.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppGridAdapter;
import unnamed.RequestManager;
import unnamed.StoreAppInfo;
import unnamed.StoreLauncher;

/**
 * The store apps of one category (extra arg_cate_id, a store category id) in the store grid.
 */
public class AppStoreCategoryActivity extends FragmentActivity implements OnItemClickListener {

	/**
	 * Shared with appAdapter, which reads it directly, so changes must be followed by
	 * notifyDataSetChanged.
	 */
	final List<StoreAppInfo> apps = new ArrayList<StoreAppInfo>();
	private AppGridAdapter appAdapter;
	private View noResultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String categoryId = getIntent().getStringExtra("arg_cate_id");
		// Without a category the activity closes before any layout is set.
		if (categoryId == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_app_store_category);

		// The drawer's ids name the categories in the same order as market_categories_name.
		int index = Arrays.asList(getResources().getStringArray(R.array.market_new_categories_id)).indexOf(categoryId);
		((TextView) findViewById(R.id.store_category_title)).setText(index < 0 ? categoryId
				: getResources().getStringArray(R.array.market_categories_name)[index]);

		// Shown after a failed request or an empty result.
		noResultView = findViewById(R.id.v_noresult);
		appAdapter = new AppGridAdapter(this, apps, true);
		GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_apps);
		grid.setAdapter(appAdapter);
		grid.setOnItemClickListener(this);

		// Asks for ten rows of the grid, e.g. 4 columns give limit=40. The offset is 0, so only
		// the first page is loaded.
		String url = "https://api.market.example/apps/category?name=" + categoryId
				+ "&p=net.telrero.launcher&pl=android&limit=" + getResources().getInteger(R.integer.store_cols) * 10
				+ "&offset=0&store=official";
		RequestManager.getInstance(this).getRequestQueue().add(new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Apps parsed before a JSON error stay in the list, and the grid still
							// refreshes.
							JSONArray array = new JSONObject(response).getJSONArray("result");
							for (int i = 0; i < array.length(); i++) {
								apps.add(StoreAppInfo.fromJson(array.getJSONObject(i)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						appAdapter.notifyDataSetChanged();
						// INVISIBLE keeps the view's space in the layout while hidden.
						noResultView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.INVISIBLE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						noResultView.setVisibility(View.VISIBLE);
					}
				}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An installed app starts; otherwise its store page opens.
		StoreAppInfo app = apps.get(position);
		// Null when the package is not installed or has no launcher activity.
		Intent intent = getPackageManager().getLaunchIntentForPackage(app.packageName);
		if (intent != null) {
			startActivity(intent);
		} else {
			StoreLauncher.openInPlayStore(this, "market://details?id=" + app.appId);
		}
	}
}
