/*
 * Keeps the launcher's items in memory and in the favorites table, and rebuilds both on each load.
 * refresh posts a LoaderThread to one shared worker thread. The loader reads the launchable
 * activities, reconciles the table with them, refills the static collections under lock, and posts
 * the binds to the main thread in a fixed order through weakly held callbacks. The static add,
 * move, update and delete methods change the collections at once and queue their table writes on
 * the same worker, so writes and loads run one after another.
 */
package net.telrero.launcher.receiver;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeSet;

import unnamed.ActivityResultEvent;
import unnamed.AppInfo;
import unnamed.BaseEvent;
import unnamed.BootUtils;
import unnamed.FolderInfo;
import unnamed.GridConfig;
import unnamed.ItemInfo;
import unnamed.LabelComparators;
import unnamed.LauncherApp;
import unnamed.LauncherSettings;
import unnamed.LiveFolderInfo;
import unnamed.MainActivityIntents;

/**
 * Loads the launcher's items from the favorites table and the launchable activities from the
 * package manager, places the apps that have no item yet, and binds both to the callbacks.
 * Items on the workspace pages have container -100, items in the hotseat -101.
 */
public class LauncherModel {
	/**
	 * Guards the static collections, callbacks and loaderThread; table writes are queued outside
	 * it.
	 */
	static final Object lock = new Object();
	/**
	 * Keyed by row _id and refilled on each load with the page, hotseat and folder-content items;
	 * checkItemInfo looks ids up here.
	 */
	static final HashMap<Long, ItemInfo> itemsById = new HashMap<>();
	static final HashMap<Long, FolderInfo> folders = new HashMap<>();
	/**
	 * Holds only items whose container is -100 or -101, in table rank order after a load.
	 */
	static final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
	static final ArrayList<LiveFolderInfo> liveFolders = new ArrayList<>();
	/** Packages installed since the last load; their apps get items of their own. */
	static final HashSet<String> addedPackages = new HashSet<>();

	/**
	 * Static, so every model shares one worker; worker() replaces it once its thread has died.
	 */
	private static Handler worker;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Held weakly so the model does not keep the callbacks reachable; tryGetCallbacks compares
	 * identity with what a load started with.
	 */
	private WeakReference<BindCallbacks> callbacks;
	/**
	 * The most recent load; refresh stops it before replacing it.
	 */
	private LoaderThread loaderThread;
	/**
	 * Set on the caller's thread by flushWorkerThread and read on the worker by waitForIdle, hence
	 * volatile.
	 */
	private volatile boolean flushingWorkerThread;

	public LauncherModel(Context context) {
		this.context = context;
	}

	/**
	 * What the launcher receives on each load, on its main thread and in this order.
	 */
	public interface BindCallbacks {
		/** The screen ids of the workspace pages that hold items, in ascending order. */
		void startBinding(ArrayList<Long> screens);

		/** The items of the workspace pages and the hotseat; folders come with their contents. */
		void bindItems(ArrayList<ItemInfo> items);

		/** Every launchable activity, sorted by title (for AllAppsView.setApps). */
		void bindAllApps(ArrayList<AppInfo> apps);

		/**
		 * Last call of a load, after bindAllApps; both are skipped if the load was stopped or the
		 * callbacks were replaced.
		 */
		void finishBinding();
	}

	public interface ItemFilter {
		boolean matches(ItemInfo parent, ItemInfo item, ComponentName componentName);
	}

	/**
	 * Replacing the callbacks makes a load that is already running skip its final bindAllApps and
	 * finishBinding, because tryGetCallbacks then finds a different object.
	 */
	public void initialize(BindCallbacks callbacks) {
		synchronized (lock) {
			this.callbacks = new WeakReference<>(callbacks);
		}
	}

	/**
	 * Loads everything again on the worker thread, stopping a load under way, and binds it.
	 */
	public void refresh() {
		// Taking the lock orders this with initialize and with other refresh calls; the stopped
		// loader returns at its next check, and the new one queues behind it on the worker.
		synchronized (lock) {
			if (loaderThread != null) {
				loaderThread.stopLocked();
			}
			loaderThread = new LoaderThread();
			worker().post(loaderThread);
		}
	}

	/**
	 * Waits until the worker thread has run everything posted to it so far.
	 */
	public void flushWorkerThread() {
		// Set before posting, so a loader parked in waitForIdle stops waiting once notified.
		flushingWorkerThread = true;
		final ModelNotifyTask waiter = new ModelNotifyTask(this);
		synchronized (waiter) {
			// The waiter is posted while its monitor is held, so it cannot notify before wait() is
			// reached.
			worker().post(waiter);
			synchronized (lock) {
				if (loaderThread != null) {
					// A loader blocked in waitForIdle holds up the worker looper, so the posted
					// waiter could never run; waking it lets the loader see the flag and return.
					synchronized (loaderThread) {
						loaderThread.notify();
					}
				}
			}
			// The loop ends only when workerFlushed clears the flag; an interrupt ends the wait
			// early.
			while (flushingWorkerThread) {
				try {
					waiter.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	void workerFlushed() {
		flushingWorkerThread = false;
	}

	/**
	 * Synchronized so that two first callers cannot start two threads. The thread is started
	 * before its looper is read.
	 */
	private static synchronized Handler worker() {
		if (worker == null || !worker.getLooper().getThread().isAlive()) {
			final HandlerThread thread = new HandlerThread("launcher-loader");
			thread.start();
			worker = new Handler(thread.getLooper());
		}
		return worker;
	}

	/**
	 * On the worker itself the task runs inline, keeping its order with the running task. For
	 * example, addOrMoveItemInDatabase called from loadWorkspace inserts at once instead of after
	 * the whole load.
	 */
	private static void runOnWorkerThread(Runnable r) {
		final Handler handler = worker();
		if (handler.getLooper() == Looper.myLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	/**
	 * Builds the row for an item. title is written only when present, and requestCode and intent
	 * only for a BaseEvent. The intent is stored as toUri(0), which readItem reads back with
	 * Intent.parseUri(uri, 0).
	 */
	static ContentValues values(ItemInfo item) {
		final ContentValues values = new ContentValues();
		values.put("_id", item.id);
		values.put("itemType", item.itemType);
		values.put("container", item.container);
		values.put("screen", item.screen);
		values.put("cellX", item.cellX);
		values.put("cellY", item.cellY);
		values.put("spanX", item.spanX);
		values.put("spanY", item.spanY);
		values.put("rank", item.rank);
		if (item.title != null) {
			values.put("title", item.title.toString());
		}
		if (item instanceof BaseEvent) {
			values.put("requestCode", ((BaseEvent) item).requestCode);
			if (((BaseEvent) item).intent != null) {
				values.put("intent", ((BaseEvent) item).intent.toUri(0));
			}
		}
		return values;
	}

	static void packageAdded(String packageName) {
		synchronized (lock) {
			// Read and cleared by the next loadWorkspace, which gives each launchable app of these
			// packages an item on the pages.
			addedPackages.add(packageName);
		}
	}

	static void checkItemInfo(long id, ItemInfo item) {
		final ItemInfo known = itemsById.get(id);
		// Passes for an unknown id or the same object; a second object under one id throws.
		if (known != null && known != item) {
			throw new IllegalStateException("item id " + id + " already belongs to " + known);
		}
	}

	/**
	 * Stores a new item (id -1) or moves a stored one to the given place.
	 */
	public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, long screen,
			int cellX, int cellY) {
		item.container = container;
		item.screen = screen;
		item.cellX = cellX;
		item.cellY = cellY;
		// A new item gets its id before values(item) is built, so the inserted row carries that
		// id.
		if (item.id == -1) {
			item.id = LauncherApp.getProvider().generateNewId();
			runOnWorkerThread(new ItemInsertTask(context.getContentResolver(), values(item), item));
			return;
		}
		// Removing before adding keeps the item in the list once. Moving it anywhere other than
		// the pages or hotseat, for example into a folder, takes it out of the list.
		synchronized (lock) {
			workspaceItems.remove(item);
			if (container == -100L || container == -101L) {
				workspaceItems.add(item);
			}
		}
		updateItemInDatabase(context, item);
	}

	public static void updateItemInDatabase(Context context, ItemInfo item) {
		final ContentResolver resolver = context.getContentResolver();
		final ContentValues values = values(item);
		final String[] args = { String.valueOf(item.id) };
		runOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				resolver.update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "_id=?", args);
			}
		});
	}

	public static void deleteItemFromDatabase(Context context, ItemInfo item) {
		final ContentResolver resolver = context.getContentResolver();
		final String[] args = { String.valueOf(item.id) };
		// The in-memory entries go at once, and the row is deleted later on the worker.
		synchronized (lock) {
			itemsById.remove(item.id);
			workspaceItems.remove(item);
		}
		runOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				resolver.delete(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, "_id=?", args);
			}
		});
	}

	/**
	 * Deletes the folder and the items in it.
	 */
	public static void deleteFolderFromDatabase(Context context, FolderInfo folder) {
		final ContentResolver resolver = context.getContentResolver();
		final String[] args = { String.valueOf(folder.id) };
		// The contents leave itemsById but are not deleted one by one; the second delete below
		// removes their rows by container.
		synchronized (lock) {
			itemsById.remove(folder.id);
			folders.remove(folder.id);
			workspaceItems.remove(folder);
			for (ItemInfo item : folder.contents) {
				itemsById.remove(item.id);
			}
		}
		runOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				// The folder row goes by its _id, then every row whose container is the folder's
				// id.
				resolver.delete(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, "_id=?", args);
				resolver.delete(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, "container=?", args);
			}
		});
	}

	public static Comparator<BaseEvent> getTitleComparator() {
		// Adapts the label comparator on ItemInfo to BaseEvent, using the application context from
		// LauncherApp.
		final Comparator<ItemInfo> byLabel = new LabelComparators(LauncherApp.getInstance().context)
				.getItemComparator();
		return new Comparator<BaseEvent>() {
			@Override
			public int compare(BaseEvent a, BaseEvent b) {
				return byLabel.compare(a, b);
			}
		};
	}

	/**
	 * Most launched first; equal counts by title.
	 */
	public static Comparator<BaseEvent> getLaunchCountComparator(final Map<ComponentName, Integer> launchCounts) {
		final Comparator<BaseEvent> byTitle = getTitleComparator();
		return new Comparator<BaseEvent>() {
			@Override
			public int compare(BaseEvent a, BaseEvent b) {
				// b is compared with a so that counts sort in descending order. For example, A
				// launched 5 times and B twice gives Integer.compare(2, 5) < 0, so A sorts first.
				// Items without a count, intent or component count as 0.
				final int result = Integer.compare(count(b), count(a));
				return result != 0 ? result : byTitle.compare(a, b);
			}

			private int count(BaseEvent item) {
				final Integer count = item.intent == null ? null : launchCounts.get(item.intent.getComponent());
				return count == null ? 0 : count;
			}
		};
	}

	/**
	 * Most recently installed first; equal times by title.
	 */
	public static Comparator<BaseEvent> getInstallTimeComparator() {
		final PackageManager pm = LauncherApp.getInstance().context.getPackageManager();
		final Comparator<BaseEvent> byTitle = getTitleComparator();
		return new Comparator<BaseEvent>() {
			// Caches install times per package for the life of this comparator, so each package is
			// looked up once per sort.
			private final HashMap<String, Long> installTimes = new HashMap<>();

			@Override
			public int compare(BaseEvent a, BaseEvent b) {
				// Descending, so newer installs come first; a missing component or package gives 0
				// and sorts after any real time.
				final int result = Long.compare(installTime(b), installTime(a));
				return result != 0 ? result : byTitle.compare(a, b);
			}

			private long installTime(BaseEvent item) {
				final ComponentName component = item.intent == null ? null : item.intent.getComponent();
				if (component == null) {
					return 0;
				}
				Long time = installTimes.get(component.getPackageName());
				if (time == null) {
					try {
						time = pm.getPackageInfo(component.getPackageName(), 0).firstInstallTime;
					} catch (PackageManager.NameNotFoundException e) {
						time = 0L;
					}
					installTimes.put(component.getPackageName(), time);
				}
				return time;
			}
		};
	}

	/**
	 * Finds a free cell on the pages, screen by screen and row by row; a full page leaves the
	 * item to the next one. occupied[screen] is marked with the cell returned as {screen, x, y}.
	 */
	static int[] findEmptyCell(ArrayList<boolean[][]> occupied, int columns, int rows) {
		// The loop ends only by returning, and a new page is added whenever every existing one is
		// full. Cells are indexed [x][y] and scanned row by row. For example, with 4 columns, page
		// 0 full and only (0,0) taken on page 1, the result is {1, 1, 0}.
		for (int screen = 0; ; screen++) {
			if (screen == occupied.size()) {
				occupied.add(new boolean[columns][rows]);
			}
			final boolean[][] cells = occupied.get(screen);
			for (int y = 0; y < rows; y++) {
				for (int x = 0; x < columns; x++) {
					if (!cells[x][y]) {
						cells[x][y] = true;
						return new int[] { screen, x, y };
					}
				}
			}
		}
	}

	/**
	 * One load, posted to the worker by refresh. done and stopped both end waitForIdle, and
	 * stopped also makes run and tryGetCallbacks give up.
	 */
	final class LoaderThread implements Runnable {
		boolean done;
		private volatile boolean stopped;
		private final ArrayList<BindFolderTask> folderBinds = new ArrayList<>();

		@Override
		public void run() {
			// The apps are loaded first because loadWorkspace checks each app row against them and
			// places the apps that have no item yet.
			final ArrayList<AppInfo> apps = loadApps();
			if (stopped) {
				return;
			}
			final ArrayList<ItemInfo> items = loadWorkspace(apps);
			final BindCallbacks oldCallbacks;
			// The callbacks are read once under lock; later binds are made only to this same
			// object.
			synchronized (lock) {
				oldCallbacks = callbacks == null ? null : callbacks.get();
			}
			if (stopped || oldCallbacks == null) {
				return;
			}
			// A TreeSet gives unique, ascending page ids. For example, items on screens 3, 0 and 3
			// give [0, 3]; hotseat items are left out.
			final TreeSet<Long> screens = new TreeSet<>();
			for (ItemInfo item : items) {
				if (item.container == -100L) {
					screens.add(item.screen);
				}
			}
			// The main handler runs its posts in order, so the start task comes before the folder
			// binds, and those come before the item binds.
			mainHandler.post(new CallbacksStartTask(this, oldCallbacks, new ArrayList<>(screens)));
			for (BindFolderTask task : folderBinds) {
				mainHandler.post(task);
			}
			mainHandler.post(new CallbacksBindTask(this, oldCallbacks, items));
			// The pages are bound before the all-apps list is.
			waitForIdle();
			// The callbacks are checked again on the main thread, since the load may have been
			// stopped or the callbacks replaced meanwhile.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					final BindCallbacks callbacks = tryGetCallbacks(oldCallbacks);
					if (callbacks != null) {
						callbacks.bindAllApps(apps);
						callbacks.finishBinding();
					}
				}
			});
		}

		void stopLocked() {
			// The notify wakes a waitForIdle that is blocked on this object so that it returns.
			synchronized (this) {
				stopped = true;
				notify();
			}
		}

		BindCallbacks tryGetCallbacks(BindCallbacks oldCallbacks) {
			synchronized (lock) {
				// The result is null when the load was stopped, the callbacks were cleared or
				// collected, or initialize has installed different callbacks since the load began.
				if (stopped || callbacks == null || callbacks.get() != oldCallbacks) {
					return null;
				}
				return oldCallbacks;
			}
		}

		private void waitForIdle() {
			synchronized (this) {
				// The post happens while this monitor is held, so any notify on it from the main
				// thread can only come after wait() has released it. The loop exits on stop, on
				// done, or when a flush is waiting.
				mainHandler.post(new LoaderThreadWakeTask(this));
				while (!stopped && !done && !flushingWorkerThread) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}

		private ArrayList<AppInfo> loadApps() {
			final PackageManager pm = context.getPackageManager();
			final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			// The cache is shared through LauncherApp and keyed by package name, so it is locked
			// for the whole scan. An AppInfo already built for a component is reused rather than
			// rebuilt.
			final HashMap<String, ArrayList<AppInfo>> packageCache = LauncherApp.getInstance().packageCache;
			final ArrayList<AppInfo> apps = new ArrayList<>();
			synchronized (packageCache) {
				for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
					final ComponentName component = new ComponentName(info.activityInfo.packageName,
							info.activityInfo.name);
					ArrayList<AppInfo> cached = packageCache.get(component.getPackageName());
					if (cached == null) {
						cached = new ArrayList<>();
						packageCache.put(component.getPackageName(), cached);
					}
					AppInfo app = null;
					for (AppInfo known : cached) {
						if (known.componentName.equals(component)) {
							app = known;
						}
					}
					if (app == null) {
						app = new AppInfo();
						app.componentName = component;
						app.title = info.loadLabel(pm).toString();
						app.intent = MainActivityIntents.createMainActivityIntent(component);
						app.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						// flags is 1 for an app without FLAG_SYSTEM and 0 for a system app.
						app.flags = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? 1 : 0;
						app.iconBitmap = BootUtils.createIconBitmap(info.loadIcon(pm), context, component);
						cached.add(app);
					}
					apps.add(app);
				}
			}
			// Sorted by label, which is the order bindAllApps receives.
			Collections.sort(apps, new LabelComparators(context).getItemComparator());
			return apps;
		}

		/**
		 * Reads the table, first filled from the default workspace when it is empty, deletes the
		 * rows of apps no longer installed and of items whose folder is gone, and stores the apps
		 * that have no item yet in free cells when the table was empty (the hotseat first, then
		 * the pages) or their package was added since; an item removed stays removed. Returns the
		 * items of the pages and hotseat.
		 */
		private ArrayList<ItemInfo> loadWorkspace(ArrayList<AppInfo> apps) {
			final ContentResolver resolver = context.getContentResolver();
			final HashMap<ComponentName, AppInfo> installed = new HashMap<>();
			for (AppInfo app : apps) {
				installed.put(app.componentName, app);
			}
			final HashSet<ComponentName> placed = new HashSet<>();
			final ArrayList<ItemInfo> loaded = new ArrayList<>();
			final ArrayList<Long> removed = new ArrayList<>();
			final HashMap<Long, FolderInfo> loadedFolders = new HashMap<>();
			Cursor c = resolver.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, "rank");
			// empty stays true after the default workspace refills the table, so a fresh table
			// still gets every unplaced app.
			final boolean empty = c.getCount() == 0;
			if (empty) {
				c.close();
				LauncherApp.getProvider().loadWorkspace(0);
				c = resolver.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, "rank");
			}
			try {
				while (c.moveToNext()) {
					final ItemInfo item = readItem(c, installed, placed);
					if (item == null) {
						// An unreadable row is only queued here, and it is deleted after the lock
						// is released.
						removed.add(c.getLong(c.getColumnIndexOrThrow("_id")));
					} else {
						loaded.add(item);
						if (item instanceof FolderInfo) {
							loadedFolders.put(item.id, (FolderInfo) item);
						}
					}
				}
			} finally {
				c.close();
			}

			final GridConfig grid = LauncherApp.getInstance().deviceProfile.gridConfig;
			final ArrayList<boolean[][]> occupied = new ArrayList<>();
			final boolean[] hotseat = new boolean[grid.numHotseatIcons];
			final ArrayList<ItemInfo> items = new ArrayList<>();
			final HashSet<String> added = new HashSet<>();
			folderBinds.clear();
			// The in-memory collections are cleared and refilled in one locked step, and the added
			// packages are taken and cleared in the same step so that none are counted twice.
			synchronized (lock) {
				added.addAll(addedPackages);
				addedPackages.clear();
				itemsById.clear();
				folders.clear();
				workspaceItems.clear();
				liveFolders.clear();
				for (ItemInfo item : loaded) {
					if (item.container == -100L || item.container == -101L) {
						items.add(item);
						workspaceItems.add(item);
						// For a hotseat item, screen is its slot; a slot outside the hotseat's
						// size is kept but not marked.
						if (item.container == -101L && item.screen >= 0 && item.screen < hotseat.length) {
							hotseat[(int) item.screen] = true;
						} else if (item.container == -100L && item.screen >= 0) {
							markCells(occupied, item, grid);
						}
					} else if (loadedFolders.containsKey(item.container) && item instanceof BaseEvent) {
						folderBinds.add(new BindFolderTask(this, loadedFolders.get(item.container), (BaseEvent) item));
					} else {
						removed.add(item.id);
						continue;
					}
					itemsById.put(item.id, item);
					if (item instanceof FolderInfo) {
						folders.put(item.id, (FolderInfo) item);
					}
					if (item instanceof LiveFolderInfo) {
						liveFolders.add((LiveFolderInfo) item);
					}
				}
			}
			for (Long id : removed) {
				resolver.delete(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, "_id=?",
						new String[] { String.valueOf(id) });
			}

			int hotseatCell = 0;
			for (AppInfo app : apps) {
				if (placed.contains(app.componentName)
						|| !(empty || added.contains(app.componentName.getPackageName()))) {
					continue;
				}
				// When the table was empty, taken hotseat slots are skipped. For example, with 5
				// slots and slots 0 and 2 taken, the next apps get slots 1, 3 and 4, and later
				// ones go to the pages.
				while (empty && hotseatCell < hotseat.length && hotseat[hotseatCell]) {
					hotseatCell++;
				}
				final BaseEvent item = app.getEvent();
				if (empty && hotseatCell < hotseat.length) {
					hotseat[hotseatCell] = true;
					// The slot is stored both as the screen and as cellX, with cellY 0.
					addOrMoveItemInDatabase(context, item, -101L, hotseatCell, hotseatCell, 0);
				} else {
					final int[] cell = findEmptyCell(occupied, grid.numColumns, grid.numRows);
					// cell is {screen, x, y}; the list index from findEmptyCell is used as the
					// screen id.
					addOrMoveItemInDatabase(context, item, -100L, cell[0], cell[1], cell[2]);
				}
				items.add(item);
			}
			return items;
		}

		private void markCells(ArrayList<boolean[][]> occupied, ItemInfo item, GridConfig grid) {
			// Grows the list so that item.screen can be used as an index. Cells outside the grid
			// are skipped. For example, cellX 3 with spanX 2 on 4 columns marks only column 3.
			while (occupied.size() <= item.screen) {
				occupied.add(new boolean[grid.numColumns][grid.numRows]);
			}
			final boolean[][] cells = occupied.get((int) item.screen);
			for (int x = Math.max(item.cellX, 0); x < item.cellX + item.spanX && x < grid.numColumns; x++) {
				for (int y = Math.max(item.cellY, 0); y < item.cellY + item.spanY && y < grid.numRows; y++) {
					cells[x][y] = true;
				}
			}
		}

		/**
		 * One row as an item, or null when it is an app that is no longer installed.
		 */
		private ItemInfo readItem(Cursor c, HashMap<ComponentName, AppInfo> installed,
				HashSet<ComponentName> placed) {
			final int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
			final ItemInfo item;
			// Item type 2 becomes a FolderInfo, 4 a LiveFolderInfo, and 2001 an
			// ActivityResultEvent built from requestCode and the spans; any other type becomes a
			// plain BaseEvent.
			if (itemType == 2) {
				item = new FolderInfo();
			} else if (itemType == 4) {
				item = new LiveFolderInfo();
			} else {
				final BaseEvent event = itemType != 2001 ? new BaseEvent()
						: ActivityResultEvent.create(c.getInt(c.getColumnIndexOrThrow("requestCode")), null, 0, 0,
								c.getInt(c.getColumnIndexOrThrow("spanX")), c.getInt(c.getColumnIndexOrThrow("spanY")), 0, 0);
				final String uri = c.getString(c.getColumnIndexOrThrow("intent"));
				try {
					// An intent that cannot be parsed also makes the row null, so it is deleted.
					event.intent = uri == null ? null : Intent.parseUri(uri, 0);
				} catch (URISyntaxException e) {
					return null;
				}
				// An app row copies title, icon and flags from the installed app and marks its
				// component as placed, so loadWorkspace does not add that app again.
				if (itemType == 0) {
					final AppInfo app = event.intent == null ? null : installed.get(event.intent.getComponent());
					if (app == null) {
						return null;
					}
					placed.add(app.componentName);
					event.title = app.title;
					event.iconBitmap = app.iconBitmap;
					event.flags = app.flags;
				}
				item = event;
			}
			item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			item.itemType = itemType;
			item.container = c.getLong(c.getColumnIndexOrThrow("container"));
			item.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
			item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
			item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
			item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
			item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
			item.rank = c.getInt(c.getColumnIndexOrThrow("rank"));
			item.position = item.rank;
			// The stored title is used only when none was taken from an installed app.
			if (item.title == null) {
				item.title = c.getString(c.getColumnIndexOrThrow("title"));
			}
			return item;
		}
	}
}
