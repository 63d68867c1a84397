package unnamed;

/**
 * The list view type of a home widget item; 0 is left for plain app items.
 */
public class ItemTypeResolver {
    public static final ItemTypeResolver instance = new ItemTypeResolver();

    /** A widget item names its widget kind by its request code. */
    public int typeOf(ActivityResultEvent event) {
        return event.requestCode;
    }
}
