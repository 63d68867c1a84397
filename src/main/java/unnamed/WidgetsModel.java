/*
 * Groups a flat list of widget entries by package for display. setWidgets keeps the list, builds
 * one PackageWidgetItem per package that passes the optional filter, and maps it to that package's
 * entries. It then sorts the packages by title and each package's entries by label, and readers
 * walk the packages by index and fetch each one's entries. copy and clone return a new model that
 * shares the comparators, loader, filter and title helper but has its own outer lists and map.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.telrero.launcher.LauncherAppWidgetProviderInfo;

/**
 * Represents the widget list.
 */
public class WidgetsModel {
    private final AppWidgetManagerHelper widgetHelper;
    private final Comparator<Object> widgetComparator;
    private final Comparator<ItemInfo> packageComparator;
    private final IconCache itemLoader;
    private final ComponentFilter filter;
    private ArrayList<PackageWidgetItem> packageItems;
    private HashMap<PackageWidgetItem, ArrayList<Object>> widgetsByPackage;
    private ArrayList<Object> allWidgets;
    private TitleHelper titleHelper;
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
    public WidgetsModel(Context context, IconCache itemLoader, ComponentFilter filter) {
        packageItems = new ArrayList<>();
        widgetsByPackage = new HashMap<>();
        widgetHelper = AppWidgetManagerHelper.getInstance(context);
        widgetComparator = new WidgetLabelComparator(context);
        // Built once here, so the user serial cache it holds lasts for the life of the model.
        packageComparator = new LabelComparators(context).getItemComparator();
        this.itemLoader = itemLoader;
        this.filter = filter;
        titleHelper = new TitleHelper(context);
    }

    private WidgetsModel(WidgetsModel w) {
        widgetHelper = w.widgetHelper;
        packageItems = (ArrayList<PackageWidgetItem>) w.packageItems.clone();
        widgetsByPackage = (HashMap<PackageWidgetItem, ArrayList<Object>>) w.widgetsByPackage.clone();
        // ArrayList and HashMap clones are shallow, so the per-package entry lists and the package
        // items are still shared with the source model.
        allWidgets = (ArrayList<Object>) w.allWidgets.clone();
        widgetComparator = w.widgetComparator;
        packageComparator = w.packageComparator;
        itemLoader = w.itemLoader;
        filter = w.filter;
        titleHelper = w.titleHelper;
    }
    public int getPackageCount() {
        if (packageItems == null) return 0;
        return packageItems.size();
    }
    public PackageWidgetItem getPackageItem(int index) {
        // Returns null for an index outside 0 to count - 1.
        return index < packageItems.size() && index >= 0 ? packageItems.get(index) : null;
    }
    public List<Object> getWidgetsFor(int index) {
        return widgetsByPackage.get(packageItems.get(index));
    }
    public ArrayList<Object> getAllWidgets() {
        return allWidgets;
    }
    public void setWidgets(ArrayList<Object> widgets) {
        ViewUtils.checkThread();
        // Kept by reference and returned as is by getAllWidgets, including entries later dropped
        // by the filter or for a missing component.
        this.allWidgets = widgets;
        // Local index from package name to its item, used to tell whether a package was already
        // seen in this pass.
        HashMap<String, PackageWidgetItem> packageWidgetItems = new HashMap<>();
        widgetsByPackage.clear();
        packageItems.clear();
        for (Object o : widgets) {
            String pkgName;
            ComponentName componentName = null;
            AppQuery user = null;
            if (o instanceof LauncherAppWidgetProviderInfo) {
                LauncherAppWidgetProviderInfo widgetInfo = (LauncherAppWidgetProviderInfo) o;
                componentName = widgetInfo.provider;
                pkgName = widgetInfo.provider.getPackageName();
                user = widgetHelper.getUser(widgetInfo);
            } else if (o instanceof ResolveInfo) {
                ResolveInfo info = (ResolveInfo) o;
                componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                pkgName = info.activityInfo.packageName;
                user = AppQuery.current();
            } else {
                // Any other type keeps a null component and is only logged below.
                pkgName = "";
            }
            if (componentName == null || user == null) {
                Log.e("WidgetsModel",
                        String.format("Widget cannot be set for %s.", o.getClass().toString()));
            } else if (this.filter == null || this.filter.accepts(componentName)) {
                // An unseen package gives a null item. Since nothing is ever stored under a null
                // key, the lookup below also gives null, and a new group starts.
                PackageWidgetItem pkgItem = packageWidgetItems.get(pkgName);
                ArrayList<Object> widgetsForPackage = widgetsByPackage.get(pkgItem);
                if (widgetsForPackage != null) {
                    widgetsForPackage.add(o);
                } else {
                    widgetsForPackage = new ArrayList<>();
                    widgetsForPackage.add(o);
                    pkgItem = new PackageWidgetItem(pkgName);
                    // Filled for the package and the user of its first entry; later entries of
                    // that package reuse this item whatever their user.
                    itemLoader.fillPackageItem(pkgName, user, true, pkgItem);
                    pkgItem.displayTitle = titleHelper.format(pkgItem.title);
                    widgetsByPackage.put(pkgItem, widgetsForPackage);
                    packageWidgetItems.put(pkgName, pkgItem);
                    packageItems.add(pkgItem);
                }
            }
        }
        // Packages with equal titles keep the order in which they were first seen, because this
        // comparator breaks ties only between AppInfo items and the sort is stable.
        Collections.sort(packageItems, packageComparator);
        for (PackageWidgetItem pkg : packageItems) {
            Collections.sort(widgetsByPackage.get(pkg), this.widgetComparator);
        }    }
    public WidgetsModel copy() {
        return new WidgetsModel(this);
    }
}
