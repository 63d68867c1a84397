/*
 * A folder item, itemType 2, whose contents keep the order in which bind added them. removeItem
 * returns the count left, so a caller can tell when the folder is empty.
 */
package unnamed;

import java.util.ArrayList;

public class FolderInfo extends ItemInfo {
    public String category;
    public String categoryId;
    public boolean opened;
    public final ArrayList<BaseEvent> contents = new ArrayList<>();
    public final ArrayList<Listener> listeners = new ArrayList<>();

    public FolderInfo() {
        itemType = 2;
    }

    public void bind(BaseEvent item) {
        contents.add(item);
    }

    /**
     * Returns the number of items left.
     */
    public int removeItem(BaseEvent item) {
        // List.remove drops only the first equal entry; removing an item that is absent leaves the
        // count unchanged.
        contents.remove(item);
        return contents.size();
    }

    public interface Listener {
        void onTitleChanged(CharSequence title);

        void onAnimationsFinished();
    }
}
