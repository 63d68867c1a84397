/*
 * Keeps launcher items in one SQLite table and serves it through the ContentProvider query,
 * insert, update and delete calls, notifying observers only when the request URI asks for it. On
 * creation the provider hands itself to LauncherApp, and generateNewId and loadWorkspace are
 * public methods called on that instance rather than through a URI. Ids come from a cached maximum
 * that both insert and generateNewId raise under the provider's lock. loadWorkspace seeds an empty
 * table from an XML layout in a single transaction, taking each row's id from generateNewId.
 */
package net.telrero.launcher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;

import unnamed.LauncherApp;
import unnamed.LauncherSettings;
import unnamed.MainActivityIntents;

/**
 * Stores the launcher's items in the favorites table (see LauncherSettings.Favorites).
 */
public class LauncherProvider extends ContentProvider {
    private static final String TABLE = "favorites";

    private SQLiteOpenHelper helper;
    /**
     * Highest id this object knows of: -1 until generateNewId first reads the table or an insert
     * raises it.
     */
    private long maxId = -1;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // rank and requestCode default to 0, so rows written without them, such as
                // workspace favorites, hold 0.
                db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                        + " itemType INTEGER, container INTEGER, screen INTEGER, cellX INTEGER,"
                        + " cellY INTEGER, spanX INTEGER, spanY INTEGER, rank INTEGER NOT NULL DEFAULT 0,"
                        + " requestCode INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        LauncherApp.setProvider(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The URI selects nothing: every query reads the favorites table with the caller's
        // selection and sort.
        final Cursor c = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
        // Cursor observers hear of changes when notifyChange fires for this same URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure; then nothing is recorded or notified and
        // the caller gets null.
        if (id < 0) {
            return null;
        }
        // Raises the cached maximum past this row: inserting id 42 while maxId is 40 makes the
        // next generated id 43.
        synchronized (this) {
            maxId = Math.max(maxId, id);
        }
        notifyChange(uri);
        // The returned URI is built on the favorites content URI, whatever URI came in.
        return Uri.withAppendedPath(LauncherSettings.Favorites.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        // Only URIs carrying notify=true reach observers; other writes change the table without
        // notifying.
        if ("true".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * An id no row has had yet.
     */
    public synchronized long generateNewId() {
        // The table's largest id is read once, lazily; IFNULL gives 0 on an empty table, so the
        // first id is 1.
        if (maxId < 0) {
            maxId = DatabaseUtils.longForQuery(helper.getReadableDatabase(),
                    "SELECT IFNULL(MAX(_id), 0) FROM favorites", null);
        }
        return ++maxId;
    }

    /**
     * Fills an empty favorites table from a workspace XML resource (0: R.xml.default_workspace).
     * Its favorite elements name an activity (packageName, className), its widget elements a home
     * widget (kind, see ItemTypeResolver; spanX and spanY, default 1) and its folder elements hold
     * favorites and widgets; outside a folder each takes container (default -100), screen, x and y.
     */
    public synchronized void loadWorkspace(int workspaceResId) {
        final SQLiteDatabase db = helper.getWritableDatabase();
        // Seeding happens only on an empty table; a single existing row leaves it unchanged.
        if (DatabaseUtils.queryNumEntries(db, TABLE) > 0) {
            return;
        }
        final Context context = getContext();
        final PackageManager pm = context.getPackageManager();
        final XmlResourceParser parser = context.getResources()
                .getXml(workspaceResId != 0 ? workspaceResId : R.xml.default_workspace);
        // If any element fails, endTransaction runs without setTransactionSuccessful and rolls
        // back every row this call inserted.
        db.beginTransaction();
        try {
            // -1 outside a folder; otherwise the id of the open folder, whose children are
            // numbered by rank.
            long folderId = -1;
            int rank = 0;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                final String tag = parser.getName();
                // A closing folder tag returns later elements to top-level placement.
                if (type == XmlPullParser.END_TAG && "folder".equals(tag)) {
                    folderId = -1;
                }
                if (type != XmlPullParser.START_TAG || !("folder".equals(tag) || "favorite".equals(tag) || "widget".equals(tag))) {
                    continue;
                }
                final ContentValues values = new ContentValues();
                // The id is taken before the row is written and stays used even if the transaction
                // rolls back.
                final long id = generateNewId();
                values.put("_id", id);
                final String spanX = parser.getAttributeValue(null, "spanX");
                final String spanY = parser.getAttributeValue(null, "spanY");
                values.put("spanX", spanX != null ? Integer.parseInt(spanX) : 1);
                values.put("spanY", spanY != null ? Integer.parseInt(spanY) : 1);
                // Inside a folder a row is placed by rank, not by screen and cell: a folder with
                // id 5 holding two favorites gives rows 6 and 7, container 5, ranks 0 and 1.
                if (folderId != -1) {
                    values.put("container", folderId);
                    values.put("screen", 0);
                    values.put("rank", rank++);
                } else {
                    final String container = parser.getAttributeValue(null, "container");
                    values.put("container", container != null ? Long.parseLong(container) : -100L);
                    // screen, x and y are required here; a missing one makes parseLong or parseInt
                    // throw, which aborts the whole load.
                    values.put("screen", Long.parseLong(parser.getAttributeValue(null, "screen")));
                    values.put("cellX", Integer.parseInt(parser.getAttributeValue(null, "x")));
                    values.put("cellY", Integer.parseInt(parser.getAttributeValue(null, "y")));
                }
                if ("folder".equals(tag)) {
                    values.put("itemType", 2);
                    values.put("title", parser.getAttributeValue(null, "title"));
                    // The folder row itself was placed from its own attributes above; later
                    // elements go into it until its end tag.
                    folderId = id;
                    rank = 0;
                } else if ("widget".equals(tag)) {
                    values.put("itemType", 2001);
                    // The widget's kind attribute is stored in the requestCode column.
                    values.put("requestCode", Integer.parseInt(parser.getAttributeValue(null, "kind")));
                } else {
                    final ComponentName cn = new ComponentName(parser.getAttributeValue(null, "packageName"),
                            parser.getAttributeValue(null, "className"));
                    final Intent intent = MainActivityIntents.createMainActivityIntent(cn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    values.put("itemType", 0);
                    values.put("intent", intent.toUri(0));
                    // The class name is the title unless the activity resolves, in which case its
                    // label replaces it.
                    CharSequence title = cn.getClassName();
                    try {
                        final ActivityInfo info = pm.getActivityInfo(cn, 0);
                        title = info.loadLabel(pm);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Not installed: the model drops the row when it loads.
                    }
                    values.put("title", title.toString());
                }
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any parse or database error surfaces as one IllegalArgumentException naming the
            // resource id.
            throw new IllegalArgumentException("bad workspace resource " + workspaceResId, e);
        } finally {
            db.endTransaction();
            parser.close();
        }
        // Observers hear of the seeded rows only if this URI carries notify=true.
        notifyChange(LauncherSettings.Favorites.CONTENT_URI);
    }
}
