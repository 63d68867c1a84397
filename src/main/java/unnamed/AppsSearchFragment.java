/*
 * Lists every activity that answers the launcher MAIN intent, sorted by display label, in a
 * ListView, and a tap starts the app behind the row. The label array and the sorted app list share
 * indices, so a row position picks its ResolveInfo directly.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.telrero.launcher.R;

import java.util.Collections;
import java.util.List;

/**
 * The first page of the standalone search: the installed apps by name; a tap starts one.
 */
public class AppsSearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final PackageManager pm = getContext().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        // Sorting before the labels are built keeps labels[i] and apps.get(i) on the same app,
        // which the click handler relies on.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(apps.get(i).loadLabel(pm));

        // The ListView built in code is the fragment's whole view, so the inflater and container
        // go unused.
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.search_row, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo app = apps.get(position);
                // setClassName targets the exact activity that was listed rather than letting the
                // system resolve the package again.
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(app.activityInfo.packageName, app.activityInfo.name));
            }
        });
        return list;
    }
}
