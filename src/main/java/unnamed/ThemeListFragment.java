/*
 * Shows the themes of one source in a list. newInstance stores the source in the arguments, and
 * onCreateView builds the list and starts a LoadTask. The task fetches that source's catalogue
 * over HTTP in the background and parses it into YoloThemeInfo items. Back on the main thread it
 * either fills the list or shows an error in the empty view. A tap opens the theme's package in
 * the store through StoreLauncher.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.theme.YoloThemeInfo;

/**
 * The theme catalogue of one source: name, developer and installs of each theme; a tap opens the
 * theme in the store.
 */
public class ThemeListFragment extends Fragment {
    /**
     * The URL-encoded source is appended straight after this string, so it must end with the
     * source= parameter.
     */
    private static final String THEMES_URL = "https://api.launcher.example/common/webstore/themes?source=";

    private ListView listView;
    private TextView emptyView;

    public static ThemeListFragment newInstance(String source) {
        ThemeListFragment fragment = new ThemeListFragment();
        Bundle args = new Bundle();
        // The source goes into the arguments Bundle, so it is restored when the fragment is
        // re-created; callers should use newInstance.
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_list, container, false);
        listView = (ListView) view.findViewById(R.id.theme_list_view);
        emptyView = (TextView) view.findViewById(R.id.theme_list_empty);
        // The list shows the empty view while it has no adapter or no items. That view therefore
        // covers the time before the load ends as well as the error and empty messages.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Items are the YoloThemeInfo objects given to the adapter, and only packageName
                // is used to build the store link.
                YoloThemeInfo theme = (YoloThemeInfo) parent.getItemAtPosition(position);
                StoreLauncher.openInPlayStore(getActivity(), "market://details?id=" + theme.packageName);
            }
        });
        // A new load starts each time the view is created, for example when the fragment comes
        // back from the back stack.
        new LoadTask().execute(getArguments().getString("source"));
        return view;
    }

    private class LoadTask extends AsyncTask<String, Void, List<YoloThemeInfo>> {
        @Override
        protected List<YoloThemeInfo> doInBackground(String... params) {
            // Declared outside the try so that finally can close whatever stream was opened. It
            // stays null if building the URL or connecting fails.
            InputStream in = null;
            try {
                in = new URL(THEMES_URL + URLEncoder.encode(params[0], "utf-8")).openStream();
                // The response must be a JSON object with a data array of theme objects.
                JSONArray data = new JSONObject(IoUtil.readString(in)).getJSONArray("data");
                List<YoloThemeInfo> themes = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    themes.add(YoloThemeInfo.fromJson(data.getJSONObject(i)));
                }
                return themes;
            } catch (Exception e) {
                // Any failure, whether in the network, the encoding or the parsing, returns null,
                // which onPostExecute shows as an error. An empty data array returns an empty list
                // and is shown as empty.
                return null;
            } finally {
                IoUtil.closeQuietly(in);
            }
        }

        @Override
        protected void onPostExecute(List<YoloThemeInfo> themes) {
            // The task can finish after the fragment has been detached. It stops here because
            // getActivity() and getString would not work then.
            if (!isAdded()) {
                return;
            }
            if (themes == null) {
                emptyView.setText(R.string.theme_list_error);
                return;
            }
            // Shows the empty message, not the error, when a load succeeds with no themes.
            emptyView.setText(R.string.theme_list_empty);
            listView.setAdapter(new ArrayAdapter<YoloThemeInfo>(getActivity(), R.layout.theme_list_item, R.id.theme_name, themes) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // super.getView inflates or reuses theme_list_item and writes toString into
                    // theme_name. That text is then overwritten with theme.name.
                    View row = super.getView(position, convertView, parent);
                    // The detail row fills the theme_detail format string with the theme's
                    // developer and install count.
                    YoloThemeInfo theme = getItem(position);
                    ((TextView) row.findViewById(R.id.theme_name)).setText(theme.name);
                    ((TextView) row.findViewById(R.id.theme_detail)).setText(getString(R.string.theme_detail, theme.developer, theme.installs));
                    return row;
                }
            });
        }
    }
}
