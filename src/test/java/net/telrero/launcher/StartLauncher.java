package net.telrero.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import localserver.LocalServerRule;

import unnamed.LauncherApp;
import unnamed.TransitionEffectManager;

/**
 * The start: installs a few apps, opens the home screen as Android does (MAIN + HOME) on a
 * 1080x1920 phone, prints the visible views and saves a screenshot to target/start-launcher.png.
 * Run with mvn -B test -Dtest=StartLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartLauncher {
    /** The app's hosts, answered on this machine (stubs/localserver). */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    static final String[] APPS = {"Phone", "Messages", "Camera", "Gallery", "Mail", "Maps", "Music",
            "Calendar", "Clock", "Notes", "Weather", "Files"};

    /**
     * Each app as a phone has it: a package whose main activity is in the launcher category.
     */
    public static void installApps(String... labels) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String label : labels) {
            String packageName = "com.example." + label.toLowerCase();
            ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
            ActivityInfo activity = packageManager.addActivityIfNotPresent(component);
            activity.nonLocalizedLabel = label;
            activity.applicationInfo.nonLocalizedLabel = label;

            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(component, filter);
        }
    }

    /**
     * Opens the home screen as Android does (MAIN + HOME) and waits until its items are bound.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<Launcher> startHome() throws Exception {
        return (ActivityController<Launcher>) (ActivityController<?>) start(homeActivity());
    }

    /**
     * Opens the given launcher activity as the home screen and waits until its items are bound.
     */
    public static <T extends Launcher> ActivityController<T> start(Class<T> activity) throws Exception {
        // process singletons: each test runs as a new process
        for (Class<?> singleton : new Class<?>[] {LauncherApp.class, TransitionEffectManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<T> controller = Robolectric.buildActivity(activity, home).setup();
        awaitBinding();
        return controller;
    }

    /**
     * The activity that answers MAIN + HOME in this package.
     */
    public static Class<? extends Launcher> homeActivity() throws ClassNotFoundException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0).activityInfo.name;
        return Class.forName(name).asSubclass(Launcher.class);
    }

    static void awaitBinding() {
        LauncherApp.getInstance().model.flushWorkerThread();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        installApps(APPS);
        // the user has allowed location, and the phone's GPS has a fix
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Launcher launcher = startHome().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.0131);
        fix.setLongitude(105.8173);
        shadowOf((LocationManager) launcher.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView temperature = launcher.findViewById(R.id.temporary);
        ImageView icon = launcher.findViewById(R.id.icon);
        // frames pass, so that the icon, sized to its view, is fetched once the view is laid out
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return temperature.getText().toString().endsWith("°C") && icon.getDrawable() instanceof BitmapDrawable;
        });
        show(launcher, "target/start-splash.png");

        // the first-run splash's "start now" leads to the home screen
        View startNow = launcher.findViewById(R.id.start_now_button);
        if (startNow != null) {
            startNow.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(launcher, "target/start-launcher.png");
    }

    private static void show(Launcher launcher, String png) throws Exception {
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("SCREEN " + launcher.getClass().getSimpleName() + " 1080x1920");
        dump(root, "");

        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // a plain wallpaper behind the launcher's transparent window
        canvas.drawColor(0xFF2B4A6F);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN saved " + png);
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("SCREEN " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 s of work on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String safeName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
