package unnamed;

/**
 * The list view type of a home widget item; 0 is left for plain app items.
 */
public class ItemTypeResolver {
    public static final ItemTypeResolver instance = new ItemTypeResolver();

    /** The widget kinds, as a widget item's request code and res/xml/default_workspace.xml name them. */
    public static final int WEATHER = 1;
    public static final int BANNER_ADS = 2;
    public static final int BOOST = 3;
    public static final int QUICK_SETTINGS = 4;
    public static final int EFFECT = 5;
    public static final int UPDATE = 6;
    public static final int EVENT = 7;
    public static final int MORE_APPS = 8;
    public static final int MASCOM = 9;

    /** A widget item names its widget kind by its request code. */
    public int typeOf(ActivityResultEvent event) {
        return event.requestCode;
    }
}
