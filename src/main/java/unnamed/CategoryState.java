package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What one store tab has loaded, kept while another tab shows.
 */
public class CategoryState {
    public int loadedCount;
    public List<StoreAppInfo> apps = new ArrayList<StoreAppInfo>();
    public List<StoreAppInfo> headerApps = new ArrayList<StoreAppInfo>();
}
