/*
 * Declares the colours and shadow resources a theme must supply, and stores the context, name, id
 * and style resource shared by subclasses.
 */
package unnamed;

import android.content.Context;

/**
 * A palette of the app: background, text, panel colours and shadow resources.
 */
public abstract class AppTheme {
    protected final Context context;
    protected final String name;
    protected final int id;
    /**
     * Style resource of the theme, stored for subclasses.
     */
    protected final int styleRes;

    public AppTheme(Context context, String name, int id, int styleRes) {
        this.context = context;
        this.name = name;
        this.id = id;
        this.styleRes = styleRes;
    }

    public abstract int getBackgroundColor();

    public abstract int getShadowRes();

    public abstract int getShadowColorRes();

    public abstract int getTextColor();

    public abstract int getPanelColor();
}
