/*
 * Builds the view for a home widget item. The event's request code gives the widget kind through
 * ItemTypeResolver, and createView maps each kind either to an inflated layout or to a widget view
 * constructed with the launcher. Kinds without a case, 0 for plain app items among them, give
 * null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.yolowidget.MascomWidget;
import net.telrero.launcher.yolowidget.YoloBoostWidget;
import net.telrero.launcher.yolowidget.YoloEffectWidget;
import net.telrero.launcher.yolowidget.YoloEventWidget;
import net.telrero.launcher.yolowidget.YoloMoreAppsWidget;
import net.telrero.launcher.yolowidget.YoloQuickSettingWidget;
import net.telrero.launcher.yolowidget.YoloUpdateWidget;

/**
 * Makes the view of a home widget item from its view type, the widget kind of ItemTypeResolver;
 * null for an unknown kind.
 */
public class ItemViewFactory {
    /**
     * Serves both as the inflater's context and as the constructor argument of every widget view.
     */
    private final Launcher launcher;

    public ItemViewFactory(Launcher launcher) {
        this.launcher = launcher;
    }

    public View createView(ActivityResultEvent item) {
        // No parent is passed, so inflated layouts get no layout params generated from a
        // container.
        return createView(ItemTypeResolver.instance.typeOf(item), null);
    }

    public View createView(int type, ViewGroup parent) {
        switch (type) {
            case ItemTypeResolver.WEATHER:
                // attachToRoot is false: the parent only supplies layout params, and the caller
                // adds the view itself.
                return LayoutInflater.from(launcher).inflate(R.layout.yolo_weather_header, parent, false);
            case ItemTypeResolver.BANNER_ADS:
                return LayoutInflater.from(launcher).inflate(R.layout.yolo_banner_ads, parent, false);
            case ItemTypeResolver.BOOST:
                return new YoloBoostWidget(launcher);
            case ItemTypeResolver.QUICK_SETTINGS:
                return new YoloQuickSettingWidget(launcher);
            case ItemTypeResolver.EFFECT:
                return new YoloEffectWidget(launcher);
            case ItemTypeResolver.UPDATE:
                return new YoloUpdateWidget(launcher);
            case ItemTypeResolver.EVENT:
                return new YoloEventWidget(launcher);
            case ItemTypeResolver.MORE_APPS:
                return new YoloMoreAppsWidget(launcher);
            case ItemTypeResolver.MASCOM:
                return new MascomWidget(launcher);
            // Callers must handle null for any kind not listed above.
            default:
                return null;
        }
    }
}
