package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class AppSearchFilter extends BaseSearchFilter
{
    private final AppQueryProvider queryProvider;
    private Context context;

    public AppSearchFilter(Context context, SearchSuggestionsFilter.FilterCallback callback)
    {
        super(callback);
        this.context = context;
        queryProvider = AppQueryProvider.getInstance(this.context);
    }
    List<AppInfo> items;
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        AppResultHolder results;
        if(TextUtils.isEmpty(constraint))
             results = new AppResultHolder(new ArrayList());
        else
        {
            if(items == null)
                loadItems();
            int len = items.size();
            List<AppInfo> matches = new ArrayList(len);
            for(int i = 0; i< len; i++)
            {
                AppInfo item = items.get(i);
                if(item.label.toString().toLowerCase().startsWith(constraint.toString().toLowerCase()))
                    matches.add(item);
            }

            results = new AppResultHolder(matches);
        }
        return results;
    }

    private void loadItems() {
        items = new ArrayList<>();
        List<AppQuery> appQueries = queryProvider.getQueries();
        for(AppQuery query : appQueries)
        {
            List<AppEntry> appEntries = AppRepository.getInstance(context).query(null, query);
            if(appEntries == null || appEntries.isEmpty())
            {
                break;
            }
            else
            {
                for(int i=0;i<appEntries.size(); i++)
                {
                    AppEntry appEntry = appEntries.get(i);
                    if(!appEntry.getPackageInfo().packageName.equals(context.getPackageName()))
                        items.add(new AppInfo(context,appEntry,query, AppConfig.getInstance().getSettings()));
                }
            }
        }
    }
    public static final class AppResultHolder extends SearchSuggestionsFilter.FilterResult<List<AppInfo>>
    {

        public AppResultHolder(List<AppInfo> value) {
            super(value);
        }
    }
}
