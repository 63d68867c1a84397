/*
 * Exercises the memory boost parts against Robolectric's shadowed ActivityManager. Before each
 * test, a fake running game process and a fake memory reading are set; these drive the icon's
 * donut, the boost screen and the memory row. useMemory rewrites the reading mid-test, so each
 * view's refresh can be seen picking up the new share. await polls a condition while letting the
 * main looper run. The tests cover killing the game, the browser promo dialog on a device with the
 * store installed, and the memory row's timed refresh.
 */
package net.telrero.launcher.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import net.telrero.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    /**
     * Shared by the setup, the helpers and every test; each test gets a fresh application from the
     * runner.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    @Before
    public void aGameRunsAndMemoryIs85PercentUsed() {
        // The game is both installed and listed as a running process with pid 4242, which the
        // boost test later checks was killed.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(activityManager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, null)));
        useMemory(85);
    }

    /**
     * Total is fixed at 1000, so the used share equals percent: for 85, availMem is 1000 - 850 =
     * 150, leaving 850 of 1000 used, which is 85%.
     */
    private void useMemory(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 1000;
        info.availMem = 1000 - percent * 10;
        shadowOf(activityManager).setMemoryInfo(info);
    }

    /**
     * Sleeps in real time and advances the main looper by the same 20 ms each round, so both
     * background threads and main-thread posts can make progress. It returns silently at the
     * limit, leaving the caller's assertion to fail.
     */
    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theBoostScreenKillsTheGameAndStandsInForTheIconMeanwhile() throws Exception {
        ActivityController<Activity> homeScreen = Robolectric.buildActivity(Activity.class).setup();
        Activity home = homeScreen.get();
        FrameLayout root = new FrameLayout(home);
        home.setContentView(root);
        // Threads are snapshotted before the icon is created, so the new Timer thread it starts
        // can be told apart from existing ones and kept to check later that it stops.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        BoostIconView icon = BoostIconView.create(home, root);
        Thread refresh = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!threads.contains(t) && t.getName().startsWith("Timer")) refresh = t;
        }
        root.addView(icon);
        assertEquals(85, icon.getDonutProgress().getProgress());
        // Memory drops to 60% after the icon showed 85, so the 60 values seen later can only come
        // from a fresh reading taken after the boost.
        useMemory(60);

        ActivityController<BoostActivity> boost = Robolectric.buildActivity(BoostActivity.class,
                new Intent(home, BoostActivity.class).putExtra("positionX", 10f).putExtra("positionY", 20f)).setup();
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertTrue(ShadowProcess.wasKilled(4242));
        // The shadow records the package passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());

        // The boost screen finishes on its own; up to 5 s are allowed for that.
        await(() -> boost.get().isFinishing(), 5000);
        assertTrue(boost.get().isFinishing());
        assertEquals(60, boost.get().donutView.getProgress());
        // Only destroying the boost screen, not its finishing, is followed by the icon becoming
        // visible again with the 60% reading.
        boost.destroy();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(60, icon.getDonutProgress().getProgress());

        // the icon's 5 s refresh ends with the home screen
        homeScreen.pause().stop().destroy();
        // join waits at most 1 s; the Timer thread must have ended by then.
        refresh.join(1000);
        assertFalse(refresh.isAlive());
    }

    @Test
    public void everyEighthBoostOffersTheBrowserInTheStore() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // A stored delay of 7 makes this boost the one that shows the promo, and the counter is
        // expected back at 0 afterwards. commit writes synchronously, so the activity reads 7 at
        // start.
        app.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE).edit().putInt("prefs_promo_browser_delay", 7).commit();
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();

        await(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlOpenGG).performClick();
        // Runs the work the click posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("market://details?id=net.telrero.browser", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(boost.isFinishing());
        assertEquals(0, app.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE).getInt("prefs_promo_browser_delay", -1));
    }

    @Test
    public void theMemoryRowShowsTheUsedShareAndRefreshesEvery30Seconds() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BoostUpWidgetItem row = new BoostUpWidgetItem(home);
        home.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        // The 85% from the setup is drawn in the medium color; the 95% set below is drawn in the
        // high one.
        assertEquals("85", row.percentText.getText().toString());
        assertEquals(home.getColor(R.color.boostup_medium), row.percentText.getCurrentTextColor());

        useMemory(95);
        // Moving the looper clock forward 30 s fires the row's scheduled refresh without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertEquals("95", row.percentText.getText().toString());
        assertEquals(home.getColor(R.color.boostup_hight), row.percentText.getCurrentTextColor());
    }
}
