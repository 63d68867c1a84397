/*
 * Keeps weak references to boost icons and calls hide on each live one in start and show in stop.
 * Because the references are weak, icon views can be collected without unregistering, and cleared
 * entries stay in the list and are skipped.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hides the registered boost icons from start() to stop(), the time the boost screen is up.
 */
public class BoostMonitor {
    private static final List<WeakReference<BoostIconTarget>> targets = new ArrayList<>();

    public static void register(BoostIconTarget target) {
        // There is no duplicate check, so a target registered twice gets hide and show twice.
        targets.add(new WeakReference<>(target));
    }

    public static void start() {
        for (WeakReference<BoostIconTarget> target : targets) {
            BoostIconTarget icon = target.get();
            if (icon != null) {
                icon.hide();
            }
        }
    }

    public static void stop() {
        for (WeakReference<BoostIconTarget> target : targets) {
            BoostIconTarget icon = target.get();
            if (icon != null) {
                icon.show();
            }
        }
    }
}
