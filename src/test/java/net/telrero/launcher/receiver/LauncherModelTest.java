/*
 * Drives the launcher model under Robolectric against its real favorites table. Fake packages are
 * registered with the shadow package manager, the model is loaded through a recording Callbacks
 * object, and stored rows are read back through the content resolver as compact strings. restart()
 * drops the LauncherApp singleton, so a second load reads the same database the way a fresh
 * process would; this is how persistence is checked. Binding only completes while the main looper
 * is pumped, so loads are driven by hand. The last tests call the model's static helpers and
 * comparators directly, without loading.
 */
package net.telrero.launcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityResultEvent;
import unnamed.AppInfo;
import unnamed.BaseEvent;
import unnamed.FolderInfo;
import unnamed.ItemInfo;
import unnamed.ItemTypeResolver;
import unnamed.LauncherApp;
import unnamed.LabelComparators;
import unnamed.LauncherSettings;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private Context context;

    /**
     * Records what the loader binds. items accumulates across bindItems calls and is emptied by
     * startBinding, so once finished is set it holds exactly the last load's items.
     */
    static class Callbacks implements LauncherModel.BindCallbacks {
        ArrayList<Long> screens;
        final ArrayList<ItemInfo> items = new ArrayList<>();
        ArrayList<AppInfo> apps;
        boolean finished;

        @Override public void startBinding(ArrayList<Long> screens) { this.screens = screens; items.clear(); }
        @Override public void bindItems(ArrayList<ItemInfo> items) { this.items.addAll(items); }
        @Override public void bindAllApps(ArrayList<AppInfo> apps) { this.apps = apps; }
        @Override public void finishBinding() { finished = true; }

        /**
         * Looks up a bound item by its title as text, so a null title matches only the string
         * "null". A miss fails the test instead of returning null.
         */
        ItemInfo item(String title) {
            for (ItemInfo item : items) {
                if (title.equals(String.valueOf(item.title))) return item;
            }
            throw new AssertionError("no item " + title);
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        restart();
    }

    /** A new process on the same database: LauncherApp is a process singleton. */
    private LauncherModel restart() throws Exception {
        // Clearing the static instance makes LauncherApp.init build a new app and model. The
        // database under the Robolectric application stays, so the next load sees the rows the
        // previous model wrote.
        Field instance = LauncherApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LauncherApp.init(context);
        return LauncherApp.getInstance().model;
    }

    /**
     * Registers a launchable app: the package with its install time, one activity named pkg +
     * ".Main" carrying the label, and a MAIN/LAUNCHER filter so the package manager reports it
     * among launcher activities.
     */
    static void install(Context context, String pkg, String label, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private void installApps(String... labels) {
        for (String label : labels) {
            // Each label becomes package com.example.<lowercase label> with install time 0; for
            // example, "Alpha" gives com.example.alpha.
            install(context, "com.example." + label.toLowerCase(), label, 0);
        }
    }

    /**
     * Binds a fresh Callbacks and starts a refresh. It then pumps the main looper every 5 ms for
     * at most 1000 rounds, roughly five seconds, and fails if finishBinding never ran.
     */
    private Callbacks load(LauncherModel model) throws InterruptedException {
        Callbacks callbacks = new Callbacks();
        model.initialize(callbacks);
        model.refresh();
        // The loader waits for the main thread between binding the pages and the all-apps list.
        for (int i = 0; i < 1000 && !callbacks.finished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("binding finished", callbacks.finished);
        return callbacks;
    }

    /**
     * Returns each matching favorites row as "label container/screen/cellX,cellY#rank"; where may
     * be null for all rows. Rows sort by cellY before cellX, so a page reads row by row from left
     * to right, even though cellX is printed first.
     */
    private List<String> rows(String where) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null, where,
                null, "container, screen, cellY, cellX, rank")) {
            while (c.moveToNext()) {
                rows.add(label(c) + " " + c.getLong(c.getColumnIndexOrThrow("container"))
                        + "/" + c.getLong(c.getColumnIndexOrThrow("screen")) + "/" + c.getInt(c.getColumnIndexOrThrow("cellX"))
                        + "," + c.getInt(c.getColumnIndexOrThrow("cellY")) + "#" + c.getInt(c.getColumnIndexOrThrow("rank")));
            }
        }
        return rows;
    }

    /** The title, or for a widget item its kind and spans. */
    static String label(Cursor c) {
        String title = c.getString(c.getColumnIndexOrThrow("title"));
        // Only rows with itemType 2001 are rendered as kind and spans; for example, requestCode 1
        // with span 4 by 1 gives "kind1 4x1". Every other row uses its stored title.
        return c.getInt(c.getColumnIndexOrThrow("itemType")) != 2001 ? title : "kind" + c.getInt(c.getColumnIndexOrThrow("requestCode"))
                + " " + c.getInt(c.getColumnIndexOrThrow("spanX")) + "x" + c.getInt(c.getColumnIndexOrThrow("spanY"));
    }

    @Test
    public void firstLoadPlacesTheInstalledAppsInTheHotseatThenOnThePagesAndStoresThem() throws Exception {
        // Installed out of order on purpose. The expected rows show the first five titles in
        // alphabetical order going to container -101, screens 0 to 4 with cellX equal to the
        // screen, and the rest filling free cells of page 0.
        installApps("Gamma", "Alpha", "Eta", "Beta", "Delta", "Zeta", "Epsilon");

        Callbacks bound = load(LauncherApp.getInstance().model);

        // around the default workspace: the weather over the first page, the Tools folder, the banner at its foot
        assertEquals(Arrays.asList("Alpha -101/0/0,0#0", "Beta -101/1/1,0#0", "Delta -101/2/2,0#0",
                "Epsilon -101/3/3,0#0", "Eta -101/4/4,0#0", "kind1 4x1 -100/0/0,0#0", "Gamma -100/0/0,1#0",
                "Tools -100/0/1,1#0", "Launcher -100/0/2,1#0", "Zeta -100/0/3,1#0", "kind2 4x1 -100/0/0,4#0"),
                rows("container < 0"));
        // Everything fits on one page, so only screen 0 is bound, and the 11 bound items are the
        // 11 rows above.
        assertEquals(Collections.singletonList(0L), bound.screens);
        assertEquals(11, bound.items.size());
        // the tiles come back as widget items of their kind
        FolderInfo tools = (FolderInfo) bound.item("Tools");
        // Folder contents are bound inside the FolderInfo rather than as separate items, and their
        // rows have the folder's positive id as container, so neither list counts them.
        assertEquals(7, tools.contents.size());
        ActivityResultEvent boost = (ActivityResultEvent) tools.contents.get(0);
        assertEquals(ItemTypeResolver.BOOST, boost.requestCode);
        assertTrue(boost.isResultOk());
        // The all-apps list holds the seven installed apps plus the one titled Launcher, sorted by
        // title, so Alpha comes first.
        assertEquals(8, bound.apps.size());
        assertEquals("Alpha", bound.apps.get(0).title);
        assertEquals(new ComponentName("com.example.gamma", "com.example.gamma.Main"),
                ((BaseEvent) bound.item("Gamma")).intent.getComponent());
    }

    @Test
    public void positionsFoldersAndRanksComeBackAfterARestart() throws Exception {
        installApps("Alpha", "Beta", "Gamma", "Delta", "Epsilon", "Zeta");
        Callbacks bound = load(LauncherApp.getInstance().model);
        // Moves Alpha to container -100, screen 1, cell (3,2). Using screen 1 creates a second
        // page, which is why the reload binds screens 0 and 1.
        LauncherModel.addOrMoveItemInDatabase(context, bound.item("Alpha"), -100, 1, 3, 2);
        FolderInfo folder = new FolderInfo();
        folder.title = "Games";
        // Adding the folder gives it an id, which the next two moves use as their container.
        LauncherModel.addOrMoveItemInDatabase(context, folder, -100, 0, 2, 0);
        bound.item("Beta").rank = 1;
        // Items inside a folder take cell -1,-1, and their order comes only from rank, set before
        // each write: Gamma 0, Beta 1.
        LauncherModel.addOrMoveItemInDatabase(context, bound.item("Beta"), folder.id, 0, -1, -1);
        bound.item("Gamma").rank = 0;
        LauncherModel.addOrMoveItemInDatabase(context, bound.item("Gamma"), folder.id, 0, -1, -1);
        // Database writes run on the model's worker thread; flushing makes the snapshot in before
        // include all of them.
        LauncherApp.getInstance().model.flushWorkerThread();
        List<String> before = rows(null);

        Callbacks reloaded = load(restart());

        // Loading after the restart must not rewrite any stored row.
        assertEquals(before, rows(null));
        assertEquals(Arrays.asList(0L, 1L), reloaded.screens);
        ItemInfo alpha = reloaded.item("Alpha");
        assertEquals(Arrays.asList(-100L, 1L, 3, 2), Arrays.asList(alpha.container, alpha.screen, alpha.cellX, alpha.cellY));
        FolderInfo games = (FolderInfo) reloaded.item("Games");
        assertEquals(2, games.contents.size());
        // Folder contents come back ordered by rank, not by the order they were added in.
        assertEquals("Gamma", games.contents.get(0).title);
        assertEquals("Beta", games.contents.get(1).title);
    }

    @Test
    public void aRemovedPackageLosesItsItems() throws Exception {
        installApps("Alpha", "Beta");
        LauncherModel model = LauncherApp.getInstance().model;
        load(model);

        // Deleting the package alone changes nothing stored: the refresh detects the removal, and
        // the flush waits for the worker's deletions.
        shadowOf(context.getPackageManager()).deletePackage("com.example.alpha");
        model.refresh();
        model.flushWorkerThread();

        // Only itemType 0 rows are checked. Alpha's row is gone, while Beta and Launcher keep
        // their cells instead of moving into the freed one.
        assertEquals(Arrays.asList("Beta -101/1/1,0#0", "Launcher -101/2/2,0#0"), rows("itemType = 0"));
    }

    @Test
    public void aFullPageSendsTheNextItemToTheNextPage() {
        // One page of 4 by 5 cells indexed [x][y], all taken. findEmptyCell returns {page, x, y}.
        ArrayList<boolean[][]> occupied = new ArrayList<>();
        boolean[][] page = new boolean[4][5];
        for (boolean[] column : page) Arrays.fill(column, true);
        occupied.add(page);

        // With no free cell, a new page 1 is appended and its cell 0,0 is returned.
        assertEquals(Arrays.asList(1, 0, 0), asList(LauncherModel.findEmptyCell(occupied, 4, 5)));
        page[2][3] = false;
        // The single freed cell on page 0 is found before any cell on the new page.
        assertEquals(Arrays.asList(0, 2, 3), asList(LauncherModel.findEmptyCell(occupied, 4, 5)));
        // The previous call marked 2,3 as taken, and the first call took 1/0,0, so the next free
        // cell is 1/1,0. This shows cells are scanned along x before y.
        assertEquals(Arrays.asList(1, 1, 0), asList(LauncherModel.findEmptyCell(occupied, 4, 5)));
    }

    private static List<Integer> asList(int[] cell) {
        return Arrays.asList(cell[0], cell[1], cell[2]);
    }

    /**
     * A bare event whose component is pkg + ".Main", matching what install registers, so
     * comparators can look the package up.
     */
    private static BaseEvent event(String title, String pkg) {
        BaseEvent event = new BaseEvent();
        event.title = title;
        event.intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
        return event;
    }

    /**
     * Sorts a copy of the events and returns their titles in the resulting order.
     */
    private static List<String> sorted(java.util.Comparator<BaseEvent> comparator, BaseEvent... events) {
        List<BaseEvent> list = new ArrayList<>(Arrays.asList(events));
        Collections.sort(list, comparator);
        List<String> titles = new ArrayList<>();
        for (BaseEvent e : list) titles.add(e.title.toString());
        return titles;
    }

    @Test
    public void folderSortOrders() {
        // Only these two packages are installed, with install times 1000 and 5000; the other
        // events name packages that do not exist.
        install(context, "com.example.old", "Old", 1000);
        install(context, "com.example.young", "Young", 5000);
        BaseEvent mail = event("Mail", "com.example.mail");
        BaseEvent tag = event("#tag", "com.example.tag");
        BaseEvent old = event("Old", "com.example.old");
        BaseEvent young = event("Young", "com.example.young");
        BaseEvent apps = event("Apps", "com.example.apps");

        // Labels starting with a letter or digit come before the others.
        assertEquals(Arrays.asList("Apps", "Mail", "Old", "#tag"), sorted(LauncherModel.getTitleComparator(), tag, old, mail, apps));
        // Most launched first, equal counts by title.
        HashMap<ComponentName, Integer> counts = new HashMap<>();
        // Young has no count and ends last. Mail and Apps tie at 1, so Apps comes first by title.
        counts.put(old.intent.getComponent(), 3);
        counts.put(mail.intent.getComponent(), 1);
        counts.put(apps.intent.getComponent(), 1);
        assertEquals(Arrays.asList("Old", "Apps", "Mail", "Young"),
                sorted(LauncherModel.getLaunchCountComparator(counts), young, mail, old, apps));
        // Newest install first; packages not installed count as oldest.
        assertEquals(Arrays.asList("Young", "Old", "Mail"), sorted(LauncherModel.getInstallTimeComparator(), mail, old, young));
    }

    @Test
    public void appsOfTheSameUserWithEqualLabelsCompareEqualBothWays() {
        // Two distinct AppInfo objects with the same title and component. The comparator must
        // return 0 in both directions so a sort treats them as equal.
        AppInfo a = new AppInfo();
        AppInfo b = new AppInfo();
        a.title = b.title = "Same";
        a.componentName = b.componentName = new ComponentName("com.example.same", "com.example.same.Main");
        java.util.Comparator<ItemInfo> comparator = new LabelComparators(context).getItemComparator();
        assertEquals(0, comparator.compare(a, b));
        assertEquals(0, comparator.compare(b, a));
    }
}
