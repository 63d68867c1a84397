/*
 * Supplies two comparators built on one locale-aware collator. The string comparator orders by
 * collator, and the item comparator orders by title, then, for two AppInfo items, by component
 * name and finally by user through CachedComparator. Both put strings that start with a letter or
 * digit ahead of all others.
 */
package unnamed;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

/**
 * Provides access to comparators.  
 */
public class LabelComparators {
    private final Collator collator = Collator.getInstance();

    private final CachedComparator<ItemInfo> itemComparator;
    private final Comparator<String> stringComparator;

    public LabelComparators(Context context) {
        itemComparator = new CachedComparator<ItemInfo>(context) {

            @Override
            public int compareItems(ItemInfo a, ItemInfo b) {
                int result = compareStrings(a.title.toString(), b.title.toString());
                // Ties on title are broken further only when both items are AppInfo; any other
                // pair stays equal.
                if (result == 0 && a instanceof AppInfo && b instanceof AppInfo) {
                    result = ((AppInfo) a).componentName.compareTo(((AppInfo) b).componentName);
                    if (result == 0) {
                        result = super.compareItems(a, b);
                    }
                }

                return result;
            }
        };
        stringComparator = new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return compareStrings(a, b);
            }
        };
    }
    public Comparator<ItemInfo> getItemComparator() {
        // Clears the user cache and returns the same instance each time, so a sort started with it
        // sees fresh serial numbers.
        itemComparator.clearCache();
        return itemComparator;
    }
    public Comparator<String> getStringComparator() {
        return stringComparator;
    }
    int compareStrings(String a, String b) {
        // An empty string counts as not starting with a letter or digit. Example: "Mail" against
        // "#tag" gives -1 without consulting the collator.
        boolean aInNameRange = a.length() > 0 && Character.isLetterOrDigit(a.codePointAt(0));
        boolean bInNameRange = b.length() > 0 && Character.isLetterOrDigit(b.codePointAt(0));
        int result;
        if (aInNameRange && !bInNameRange) {
            // Order strings beginning with a letter or digit before others
            result = -1;
        } else if (!aInNameRange && bInNameRange) {
            // Order strings beginning with a letter or digit before others
            result = 1;
        } else {
            // Order by collator
            result = collator.compare(a, b);
        }
        return result;
    }
}
