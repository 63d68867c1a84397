/*
 * Lists the name column of every row from the theme provider as one-line items. The cursor is
 * opened once in onCreate and released in onDestroy.
 */
package net.telrero.launcher.theme;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import net.telrero.launcher.io.ThemeProvider;

/**
 * The user's themes: the names stored in the theme provider.
 */
public class MyThemeActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor themes = getContentResolver().query(ThemeProvider.contentUri, null, null, null, null);
        // Flags 0 registers no content observer, so the list does not refresh if the provider
        // changes while it is shown.
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, themes,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    protected void onDestroy() {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter) getListAdapter();
        if (adapter != null) {
            // changeCursor closes the old cursor, so the query opened in onCreate is released
            // here.
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
