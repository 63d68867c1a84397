package net.telrero.launcher.search;

import android.app.Activity;
import android.os.Bundle;

import net.telrero.launcher.R;

/**
 * Shows the fragment_search_web layout as its whole content and has no other behavior.
 */
public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_search_web);
	}
}
