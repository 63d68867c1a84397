/*
 * Checks WidgetsModel under Robolectric. Two packages are installed in the shadow package manager
 * and four widget providers are built over them; a ComponentFilter then drops one before
 * setWidgets groups the rest. The assertions fix the package order (Alarm before Weather) and the
 * widget order inside each package. They also check that the label "weather" shows as "Weather",
 * and that refilling a copy leaves the source model's packages as they were.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.LauncherAppWidgetProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The widget list: widgets grouped by package, packages and widgets sorted by label, a filter
 * leaving some out; a copy of the list can be refilled.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsModelTest {
    /**
     * installPackage registers packages in this context's shadow PackageManager, and the same
     * context goes to both WidgetsModel and IconCache.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void installPackage(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private LauncherAppWidgetProviderInfo widget(String packageName, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        // The provider class is the package plus the label with its spaces removed, so
        // ("com.example.alarm", "Next alarm") gives com.example.alarm.Nextalarm; the test's filter
        // matches on this class name.
        info.provider = new ComponentName(packageName, packageName + "." + label.replace(" ", ""));
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = packageName;
        info.providerInfo.name = info.provider.getClassName();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = packageName;
        return LauncherAppWidgetProviderInfo.fromProviderInfo(info);
    }

    private static List<String> labels(WidgetsModel model, int section) {
        List<String> labels = new ArrayList<>();
        for (Object o : model.getWidgetsFor(section)) {
            // The cast assumes every entry of a section is an AppWidgetProviderInfo; any other
            // entry fails the test with a ClassCastException.
            labels.add(((AppWidgetProviderInfo) o).providerInfo.nonLocalizedLabel.toString());
        }
        return labels;
    }

    @Test
    public void widgetsAreGroupedByPackageAndSortedByLabel() {
        installPackage("com.example.weather", "weather");
        installPackage("com.example.alarm", "Alarm");
        // The widgets arrive out of order (weather before alarm, Forecast before Clock), so the
        // order asserted below has to come from the model's sorting.
        ArrayList<Object> widgets = new ArrayList<Object>(Arrays.asList(
                widget("com.example.weather", "Forecast"), widget("com.example.alarm", "Next alarm"),
                widget("com.example.weather", "Clock"), widget("com.example.weather", "Hidden")));
        WidgetsModel model = new WidgetsModel(context, new IconCache(context), new ComponentFilter() {
            @Override
            public boolean accepts(ComponentName component) {
                // Only com.example.weather.Hidden is rejected, so the weather package keeps two
                // widgets.
                return !component.getClassName().endsWith("Hidden");
            }
        });

        model.setWidgets(widgets);

        assertEquals(2, model.getPackageCount());
        assertEquals("Alarm", model.getPackageItem(0).displayTitle);
        assertEquals(Arrays.asList("Next alarm"), labels(model, 0));
        assertEquals("Weather", model.getPackageItem(1).displayTitle);
        assertEquals(Arrays.asList("Clock", "Forecast"), labels(model, 1));

        WidgetsModel copy = model.copy();
        // The copy gets only "Next alarm". The original must still report two packages, so
        // setWidgets on a copy must not change the model it came from.
        copy.setWidgets(new ArrayList<Object>(Arrays.asList(widgets.get(1))));
        assertEquals(1, copy.getPackageCount());
        assertEquals(2, model.getPackageCount());
    }
}
