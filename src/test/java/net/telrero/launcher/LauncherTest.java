/*
 * Tests the main home screen under Robolectric with apps installed through StartLauncher: where
 * icons land between the hotseat and the pages, that a tap starts an app, that package broadcasts
 * update a running or returning home, and that dragging pages applies the chosen scroll effect.
 * titles and workspaceTitles read the visible app titles. packageBroadcast sends an intent as the
 * system would and runs the main looper, and drag sends a down and moves without an up. Tests that
 * change packages wait with awaitBinding for the model to rebind before reading titles.
 */
package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.awaitBinding;
import static net.telrero.launcher.StartLauncher.installApps;
import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import net.telrero.launcher.receiver.PackageChangedReceiver;
import net.telrero.launcher.yolo.Yolo;

import unnamed.EffectPreferences;
import unnamed.LauncherApp;
import unnamed.TransitionEffectManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherTest {

    /**
     * Only BubbleTextView children count as app icons, so folders and widgets in the same group
     * are skipped.
     */
    private static List<String> titles(ViewGroup items) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof BubbleTextView) {
                titles.add(((TextView) items.getChildAt(i)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Collects titles page by page in page order, so an app on a later page comes after those
     * before it.
     */
    static List<String> workspaceTitles(Launcher launcher) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < launcher.getWorkspace().getPageCount(); i++) {
            titles.addAll(titles(((CellLayout) launcher.getWorkspace().getPageAt(i)).getShortcutsAndWidgets()));
        }
        return titles;
    }

    @Test
    public void homeShowsAnIconForEachInstalledAppOnThePagesAndInTheHotseat() throws Exception {
        // Seven apps plus the launcher itself give eight titles. The assertions expect the first
        // five in alphabetical order, Camera to Maps, in the hotseat, and Music, Notes and Phone
        // on the pages.
        installApps("Phone", "Mail", "Camera", "Maps", "Music", "Clock", "Notes");
        // a returning user: the first-run splash was shown before
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApp.getPreferencesName(), 0).edit()
                .putBoolean("launcher.first_run_activity_displayed", true).commit();

        Launcher launcher = startHome().get();

        assertTrue(launcher instanceof Yolo);
        assertEquals(Arrays.asList("Camera", "Clock", "Launcher", "Mail", "Maps"),
                titles(launcher.getHotseat().getLayout().getShortcutsAndWidgets()));
        assertEquals(Arrays.asList("Music", "Notes", "Phone"), workspaceTitles(launcher));
        assertTrue(launcher.getSearchBar().isShown());
        assertTrue(launcher.pageIndicator.isShown());
    }

    @Test
    public void aTapOnAnIconStartsThatApp() throws Exception {
        installApps("Mail");
        Launcher launcher = startHome().get();

        // after the launcher itself in the hotseat
        View mail = launcher.getHotseat().getLayout().getChildAt(1, 0);
        assertEquals("Mail", ((TextView) mail).getText().toString());
        mail.performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The expected component follows the com.example.<lower-case label> package form that
        // packageBroadcast also builds.
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.MainActivity"), started.getComponent());
    }

    /**
     * A package broadcast as the system sends it, to the launcher's own receiver and to its manifest entry.
     * Robolectric registers manifest receivers without their data scheme, so a package: broadcast reaches that
     * entry only by its name.
     */
    static void packageBroadcast(String action, String label) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action, Uri.parse("package:com.example." + label.toLowerCase()));
        context.sendBroadcast(intent);
        // The copy made with setClass is explicit and so reaches the manifest receiver by name;
        // idling the main looper runs both receivers before the method returns.
        context.sendBroadcast(new Intent(intent).setClass(context, PackageChangedReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageBroadcastsUpdateTheRunningHome() throws Exception {
        // With five apps plus the launcher, the hotseat takes the first five of six sorted titles
        // and only Notes goes to a page; Zebra sorts last, so it follows Notes.
        installApps("Camera", "Mail", "Maps", "Music", "Notes");
        Launcher launcher = startHome().get();
        assertEquals(Arrays.asList("Notes"), workspaceTitles(launcher));

        installApps("Zebra");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "Zebra");
        awaitBinding();
        assertEquals(Arrays.asList("Notes", "Zebra"), workspaceTitles(launcher));

        PackageManager pm = launcher.getPackageManager();
        // Relabelling Notes' existing activity and sending PACKAGE_CHANGED must rename the icon in
        // place, still before Zebra.
        shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.example.notes", "com.example.notes.MainActivity"))
                .nonLocalizedLabel = "Memo";
        packageBroadcast(Intent.ACTION_PACKAGE_CHANGED, "Notes");
        awaitBinding();
        assertEquals(Arrays.asList("Memo", "Zebra"), workspaceTitles(launcher));

        // The package is deleted from the package manager before the removal broadcast, so the
        // reload no longer finds it.
        shadowOf(pm).deletePackage("com.example.zebra");
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "Zebra");
        awaitBinding();
        assertEquals(Arrays.asList("Memo"), workspaceTitles(launcher));
        // after three reloads the category pane holds the Tools folder once
        assertEquals(1, ((ViewPager) launcher.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void anAppInstalledWhileAwayShowsUpOnReturn() throws Exception {
        ActivityController<Launcher> home = startHome();
        // After pause and stop, the install and its broadcast arrive while home is in the
        // background; Mail must show once it starts and resumes.
        home.pause().stop();

        installApps("Mail");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "Mail");
        home.start().resume();
        awaitBinding();

        assertTrue(workspaceTitles(home.get()).contains("Mail"));
    }

    /**
     * Sends a down and two moves at y 400, 16 ms apart, without an up, so the pages stay
     * mid-scroll while their rotation is read; from 900 to 540 the x values are 900, 810 and 540.
     */
    private static void drag(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float[] xs = {fromX, fromX - (fromX - toX) / 4, toX};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 16, action, xs[i], 400, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void draggingThePagesAppliesTheChosenEffect() throws Exception {
        // Thirty apps fill more than one page, so a page after the current one exists.
        String[] apps = new String[30];
        for (int i = 0; i < apps.length; i++) {
            apps[i] = "App" + i;
        }
        installApps(apps);
        Workspace workspace = startHome().get().getWorkspace();
        View first = workspace.getPageAt(workspace.getCurrentPage());
        View second = workspace.getPageAt(workspace.getCurrentPage() + 1);

        // cube-in by default: the pages turn about their shared edge
        drag(workspace, 900, 540);
        assertTrue(workspace.getScrollX() > 0);
        assertTrue(first.getRotationY() > 0);
        assertTrue(second.getRotationY() < 0);

        // chosen as the effects screen does
        EffectPreferences.setScrollEffect(RuntimeEnvironment.getApplication(), "rotate-up");
        TransitionEffectManager.getInstance(RuntimeEnvironment.getApplication())
                .setTransitionEffect(EffectPreferences.getTransitionEffect(RuntimeEnvironment.getApplication()));
        drag(workspace, 900, 540);
        // Rotate-up turns pages in the screen plane instead: no rotation about the y axis, and the
        // two pages turn in opposite directions.
        assertEquals(0f, first.getRotationY(), 0f);
        assertTrue(first.getRotation() > 0);
        assertTrue(second.getRotation() < 0);
    }
}
