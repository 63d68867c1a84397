package unnamed;

/**
 * An item of the launcher: a row of the favorites table. Container -100 is the workspace, -101 the
 * hotseat, any other value the id of the folder holding the item.
 */
public class ItemInfo {
    public long id = -1;
    public int itemType;
    public long container = -1;
    public long screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int rank;
    public int position;
    public CharSequence title;
    public AppQuery user = AppQuery.current();
    /** The cell a drop aimed at, when it was dropped. */
    public int[] dropPos;
}
