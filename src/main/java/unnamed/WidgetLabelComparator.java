/*
 * Sorts widget entries, which are either LauncherAppWidgetProviderInfo or ResolveInfo objects, by
 * trimmed label with a locale-aware collator, after first moving widgets of another user behind
 * the rest. Labels are loaded once per object and kept in a map for the comparator's lifetime, so
 * a long sort loads each label only once.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

import net.telrero.launcher.LauncherAppWidgetProviderInfo;

/**
 * A widget label comparator
 */
public class WidgetLabelComparator implements Comparator<Object> {
    private final AppWidgetManagerHelper widgetHelper;
    private final PackageManager packageManager;
    private final HashMap<Object, String> labelCache;
    private final Collator collator;
    private final AppQuery currentUser;

    public WidgetLabelComparator(Context context) {
        this.widgetHelper = AppWidgetManagerHelper.getInstance(context);
        this.packageManager = context.getPackageManager();
        this.labelCache = new HashMap<Object, String>();
        this.collator = Collator.getInstance();
        this.currentUser = AppQuery.current();
    }

    @Override
    public final int compare(Object a, Object b) {
        String labelA, labelB;
        if (this.labelCache.containsKey(a)) {
            labelA = this.labelCache.get(a);
        } else {
            // Anything that is not a LauncherAppWidgetProviderInfo is cast to ResolveInfo, so
            // other types fail here.
            labelA = (a instanceof LauncherAppWidgetProviderInfo) ?
                    ViewUtils.trim((CharSequence) this.widgetHelper.loadLabel((LauncherAppWidgetProviderInfo) a)) :
                    ViewUtils.trim(((ResolveInfo) a).loadLabel(this.packageManager));
            this.labelCache.put(a, labelA);
        }
        if (this.labelCache.containsKey(b)) {
            labelB = this.labelCache.get(b);
        } else {
            labelB = (b instanceof LauncherAppWidgetProviderInfo) ?
                    ViewUtils.trim((CharSequence) this.widgetHelper.loadLabel((LauncherAppWidgetProviderInfo) b)) :
                    ViewUtils.trim(((ResolveInfo) b).loadLabel(this.packageManager));
            this.labelCache.put(b, labelB);
        }        // Ensure that currentUser widgets are prioritized.
// True only for a LauncherAppWidgetProviderInfo whose user differs from the current one;
// ResolveInfo entries always count as current.
boolean aIsCurrentProfile = (a instanceof LauncherAppWidgetProviderInfo) &&
        !currentUser.equals(widgetHelper.getUser((LauncherAppWidgetProviderInfo) a));
        boolean bIsCurrentProfile = (b instanceof LauncherAppWidgetProviderInfo) &&
                !currentUser.equals(widgetHelper.getUser((LauncherAppWidgetProviderInfo) b));


        // Example: an other-user widget compared with a current-user one returns 1, which places
        // it later. Two entries that match on this test fall through to label order.
        return (aIsCurrentProfile && !bIsCurrentProfile) ? 1 :
                ((!aIsCurrentProfile && bIsCurrentProfile) ? -1 :
                        this.collator.compare(labelA, labelB));
    }
}
