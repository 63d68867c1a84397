/*
 * Adapts a list of store apps to grid cells. getView recycles cell views and fills the name and
 * the icon, which Picasso loads asynchronously. When showState is set, it also shows install
 * status, checked by package lookup on each bind.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;

import java.util.List;

/**
 * Store apps as grid cells: icon, name and, with showState, whether the app is installed.
 */
public class AppGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list is used directly, so changes appear after notifyDataSetChanged.
     */
    private final List<StoreAppInfo> apps;
    private final boolean showState;

    public AppGridAdapter(Context context, List<StoreAppInfo> apps, boolean showState) {
        this.context = context;
        this.apps = apps;
        this.showState = showState;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public StoreAppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused as is, and every field is set again below.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.store_app_cell, parent, false);
        StoreAppInfo app = apps.get(position);
        ((TextView) view.findViewById(R.id.store_app_name)).setText(app.name);
        Picasso.with(context).load(app.iconUrl).into((ImageView) view.findViewById(R.id.store_app_icon));
        TextView state = (TextView) view.findViewById(R.id.store_app_state);
        state.setVisibility(showState ? View.VISIBLE : View.GONE);
        // The text is set even when the state view is hidden.
        state.setText(isInstalled(app.packageName) ? R.string.store_app_installed : R.string.store_app_install);
        return view;
    }

    /**
     * Installed means the package manager knows the package; a missing one throws, which gives
     * false.
     */
    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
