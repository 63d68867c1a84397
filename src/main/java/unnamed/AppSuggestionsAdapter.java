/*
 * Shows store search suggestions from a cursor, one text row per suggestion, built from the
 * search_row layout.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telrero.launcher.R;

/**
 * The store search's suggestion rows (the apps' names) under the search field.
 */
public class AppSuggestionsAdapter extends CursorAdapter {

    /**
     * Column order of the suggestion cursor; bindView reads index 2, the name.
     */
    public static final String[] COLUMNS = {"_id", "packageName", "name", "iconUrl", "description", "appId"};

    public AppSuggestionsAdapter(Context context) {
        // Starts without a cursor; rows appear once one is swapped in.
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The inflated row is itself the TextView that bindView fills.
        return LayoutInflater.from(context).inflate(R.layout.search_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(2));
    }
}
