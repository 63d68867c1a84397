/*
 * A folder item whose item type is fixed at 4.
 */
package unnamed;

public class LiveFolderInfo extends FolderInfo {
    public LiveFolderInfo() {
        itemType = 4;
    }
}
