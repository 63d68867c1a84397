/*
 * Backs a list of search suggestions: each row shows a SuggestionItem's text, and tapping a row
 * opens that text as a URL or a web search.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telrero.launcher.R;

public class SearchResultAdapter extends BaseAdapter {
    private List<SuggestionItem> items;

    public SearchResultAdapter(List<SuggestionItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items shift.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The click listener is attached once per inflated row; recycled rows keep it, and it
        // reads the current item from the tag rather than holding one.
        if(view == null) {
            // The row layout's root must be a TextView, since binding casts the view to one.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_result_item, viewGroup, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuggestionItem item = (SuggestionItem) v.getTag();
                    // Tapping a row with null or empty text does nothing.
                    if(!TextUtils.isEmpty(item.getText())) {
                        DeviceUtils.openUrl(v.getContext(), UrlUtils.formatUrlOrSearch(item.getText()));
                    }
                }
            });
        }

        ((TextView) view).setText(items.get(i).getText());
        // The tag is refreshed on every bind, because the shared listener reads it at click time.
        view.setTag(items.get(i));

        return view;
    }
}
