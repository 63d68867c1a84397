/*
 * Renders search results into a given container, one inflated text row per result, and each row
 * starts that result's intent when tapped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telrero.launcher.R;

import java.util.List;

/**
 * Shows the local results of the standalone search as rows; a tap opens the app or contact.
 */
public class SearchResultsHolder {

    private final ViewGroup container;

    public SearchResultsHolder(ViewGroup container) {
        this.container = container;
    }

    public void show(List<SearchResultsProvider.Result> results) {
        // Clearing first means each call replaces the earlier rows instead of adding to them, and
        // an empty list leaves the container empty.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (final SearchResultsProvider.Result result : results) {
            TextView row = (TextView) inflater.inflate(R.layout.search_row, container, false);
            row.setText(result.title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the intent captured for this row, using the context of the clicked
                    // view.
                    v.getContext().startActivity(result.intent);
                }
            });
            container.addView(row);
        }
    }
}
