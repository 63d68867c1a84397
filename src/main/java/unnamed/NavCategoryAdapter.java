/*
 * Feeds a list with one row per category name, each a search_row TextView showing the name with
 * its icon on the left. names and icons are parallel arrays, matched by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.telrero.launcher.R;

/**
 * The store's categories in the drawer, each with its icon.
 */
public class NavCategoryAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    private final int[] icons;

    public NavCategoryAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count follows names only, so icons needs at least as many entries.
        return names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; only its text and icon change.
        TextView row = (TextView) (view != null ? view
                : LayoutInflater.from(context).inflate(R.layout.search_row, parent, false));
        row.setText(names[position]);
        // The zeros leave the top, right and bottom drawables empty.
        row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        return row;
    }
}
