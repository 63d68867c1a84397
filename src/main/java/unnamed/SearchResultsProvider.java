/*
 * Keeps one process-wide, in-memory index of launchable apps and, optionally, contacts, and
 * matches encoded queries against it. reload builds both lists on a new thread and stores them
 * only if no newer reload has started in the meantime. query reads whichever lists are current at
 * that moment. Each Result keeps its title encoded by QueryEncoder, so callers must encode a query
 * the same way before calling query.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Local data of the standalone search screen: the launchable apps and, with contact access, the
 * contacts. Loading is announced with the START_LOAD, LOAD_OVER and FULL_LOAD_OVER broadcasts.
 */
public class SearchResultsProvider {

    public static class Result {
        public final String title;
        public final Intent intent;
        final String key;

        Result(String title, Intent intent) {
            this.title = title;
            this.intent = intent;
            // The key is encoded once, when the Result is built, so query compares stored strings
            // and does not re-encode titles.
            this.key = QueryEncoder.encode(title);
        }
    }

    private static SearchResultsProvider instance;

    private final Context context;
    /**
     * Both lists are volatile so that a query on another thread sees the lists set by the loading
     * thread. They start empty, so a query before the first load finds nothing.
     */
    private volatile List<Result> apps = Collections.emptyList();
    private volatile List<Result> contacts = Collections.emptyList();
    private boolean contactAccess;
    private boolean loaded;
    /**
     * Each reload takes the next number. A load thread whose number is no longer current drops its
     * lists, so a slower, older load cannot overwrite a newer one.
     */
    private final AtomicInteger generation = new AtomicInteger();

    private SearchResultsProvider(Context context) {
        // Holding the application context lets the singleton outlive the activity that first asked
        // for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized SearchResultsProvider getInstance(Context context) {
        if (instance == null) instance = new SearchResultsProvider(context);
        return instance;
    }

    public void setContactAccess(boolean access) {
        // The first call always reloads, and later calls reload only when the flag changes. reload
        // decides whether to load contacts from the Search_access_contact preference, not from
        // this flag.
        if (!loaded || access != contactAccess) {
            contactAccess = access;
            reload();
        }
    }

    public void reload() {
        loaded = true;
        // The preference is read on the calling thread before the loader starts, so a load uses
        // the value that was current when reload was called.
        final boolean withContacts = PrefsHelper.getBoolean(context, "Search_access_contact", false);
        final int gen = generation.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent("net.telrero.launcher.search.START_LOAD"));
                List<Result> newApps = loadApps();
                List<Result> newContacts = withContacts ? loadContacts() : Collections.<Result>emptyList();
                synchronized (SearchResultsProvider.this) {
                    // Example: reload A takes 1 and reload B takes 2. If A finishes after B, 1 !=
                    // 2, so A returns without storing anything or sending its completion
                    // broadcasts. A has already sent START_LOAD, though.
                    if (gen != generation.get()) return;
                    apps = newApps;
                    contacts = newContacts;
                }
                context.sendBroadcast(new Intent("net.telrero.launcher.search.LOAD_OVER"));
                context.sendBroadcast(new Intent("net.telrero.launcher.search.FULL_LOAD_OVER"));
            }
        }).start();
    }

    /**
     * The apps and contacts whose encoded name contains the encoded query, apps first, each source
     * as its switch in the search settings allows.
     */
    public List<Result> query(String encodedQuery) {
        List<Result> results = new ArrayList<>();
        // If a preference is missing, apps are searched and contacts are not.
        if (PrefsHelper.getBoolean(context, "search_local_apps", true)) match(apps, encodedQuery, results);
        if (PrefsHelper.getBoolean(context, "search_local_contacts", false)) match(contacts, encodedQuery, results);
        return results;
    }

    private static void match(List<Result> items, String query, List<Result> out) {
        for (Result item : items) {
            // This is a plain substring test, so an empty query matches every item.
            if (item.key.contains(query)) out.add(item);
        }
    }

    private List<Result> loadApps() {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<Result> list = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            // Builds an explicit launcher intent for each resolved activity. NEW_TASK lets any
            // context start it.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            list.add(new Result(String.valueOf(info.loadLabel(pm)), launch));
        }
        return list;
    }

    private List<Result> loadContacts() {
        List<Result> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME);
        // A null cursor gives an empty contact list.
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                Intent view = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0)))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Following the projection, column 0 is _ID and column 1 is DISPLAY_NAME. Rows
                // arrive sorted by display name.
                list.add(new Result(cursor.getString(1), view));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
