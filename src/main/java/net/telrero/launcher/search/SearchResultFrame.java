/*
 * A scrolling panel with three result sections, for apps, web suggestions and contacts, and the
 * callback through which the search filters deliver their results. onResult chooses the section by
 * the result's type, refills that section's list and refreshes its view. A result of any other
 * type is ignored. The lists are created in onFinishInflate, so results must not arrive before
 * inflation.
 */
package net.telrero.launcher.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;

import unnamed.AppInfo;
import unnamed.AppSearchFilter;
import unnamed.ContactSearchFilter;
import unnamed.SearchResultAdapter;
import unnamed.SearchSuggestionsFilter;
import unnamed.SuggestionItem;

public class SearchResultFrame extends ScrollView implements SearchSuggestionsFilter.FilterCallback {

    private AppResultCollectionView appResults;
    private SearchResultWrapCollectionView suggestionView;
    private ContactResultCollectionView contactResultView;

    /**
     * The frame owns these lists and reuses them for every result. The suggestion list is the one
     * wrapped by the adapter, so it must be refilled in place, never replaced.
     */
    private List<AppInfo> appItems;
    private List<SuggestionItem> suggestionItems;
    private List<ContactSearchFilter.ContactItem> contactItems;

    public SearchResultFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        appResults = (AppResultCollectionView) findViewById(R.id.appResult);
        contactResultView = (ContactResultCollectionView) findViewById(R.id.contactResult);
        suggestionView = (SearchResultWrapCollectionView) findViewById(R.id.searchResultCollectionView);
        // The gap comes from a dimension resource, converted to whole pixels by truncation.
        suggestionView.setChildSpacing((int) getContext().getResources().getDimension(R.dimen.layout_margin_8dp));

        appItems = new ArrayList<>();
        suggestionItems = new ArrayList<>();
        contactItems = new ArrayList<>();
        // The adapter keeps a reference to suggestionItems, which is why onResult mutates that
        // same list.
        suggestionView.setAdapter(new SearchResultAdapter(suggestionItems));
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof AppSearchFilter.AppResultHolder) {
            // Clear plus addAll replaces the whole section; an empty result leaves the section
            // empty.
            appItems.clear();
            appItems.addAll(((AppSearchFilter.AppResultHolder)result).getItems());
            appResults.setItems(appItems);
        } else if(result instanceof SearchSuggestionsFilter.SuggestionResults){
            suggestionItems.clear();
            suggestionItems.addAll(((SearchSuggestionsFilter.SuggestionResults) result).getItems());
            // The adapter already holds this list, so notifying it is enough. The wrap view's
            // observer then rebuilds every chip.
            suggestionView.getAdapter().notifyDataSetChanged();
        } else if(result instanceof ContactSearchFilter.ContactResults){
            contactItems.clear();
            contactItems.addAll(((ContactSearchFilter.ContactResults)result).getItems());
            contactResultView.setItems(contactItems);
        }
    }
}
