/*
 * Serves theme records through a content provider backed by one SQLite table, "current", which has
 * an autoincrement _id and a non-null name. onCreate opens the writable database once, and every
 * insert, query, update and delete call shares it. The URI matcher tells the whole-table path
 * apart from the single-row path that ends in a numeric id, and row operations turn that id into
 * an _id condition. Each insert, update and delete notifies the content resolver, and query
 * cursors watch the URI they were read from, so observers see changes.
 */
package net.telrero.launcher.io;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class ThemeProvider extends ContentProvider {
	public static final Uri contentUri = Uri
			.parse("content://net.telrero.launcher.theme/current");

	// for urimatcher
	static final int CURRENT = 1;
	static final int CURRENT_ID = 2;
	/**
	 * URIs outside the two patterns give NO_MATCH, which makes query, update, delete and getType
	 * throw IllegalArgumentException; insert does not consult the matcher.
	 */
	static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("net.telrero.launcher.theme", "current", CURRENT);
		uriMatcher.addURI("net.telrero.launcher.theme", "current/#",
				CURRENT_ID);
	}

	// projection map
	private static HashMap<String, String> projectionMap;

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		Context context = getContext();
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
		// Reports success only when a writable database was obtained.
		return (db == null ? false : true);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID = db.insert("current", "", values);
		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as added.
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(contentUri, rowID);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("current");
		switch (uriMatcher.match(uri)) {
		case CURRENT:
			qb.setProjectionMap(projectionMap);
			break;
		case CURRENT_ID:
			// For current/12 the path segments are current and 12, so get(1) adds _id=12; the #
			// pattern lets only digits reach this case.
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// When the caller gives no order, rows come back sorted by name.
		if (TextUtils.isEmpty(sortOrder)) {
			// No sorting => sort on names by default
			sortOrder = "name";
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		// register to watch a content URI for changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case CURRENT:
			count = db.delete("current", selection, selectionArgs);
			break;

		case CURRENT_ID:
			String id = uri.getPathSegments().get(1);
			// The id and any caller selection are joined with AND, for example _id = 12 AND (name
			// = ?).
			count = db.delete(
					"current",
					"_id" + " = " + id
							+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)){
        	case CURRENT:
        		count = db.update("current", values, selection, selectionArgs);
                break;
            case CURRENT_ID:
                // Uses the same id-plus-selection condition as delete.
                count = db.update("current", values, "_id" + " = " + uri.getPathSegments().get(1) +
                        (!TextUtils.isEmpty(selection) ? " AND (" +selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
            }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public String getType(Uri uri) {
		 switch (uriMatcher.match(uri)) {
         case CURRENT:
             return "vnd.android.cursor.dir/vnd.theme.current";
         case CURRENT_ID:
             return "vnd.android.cursor.item/vnd.theme.current";
         default:
             throw new IllegalArgumentException("Unsupported URI: " + uri);
     }
	}

	// db
	static final class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Raising version 1 here makes existing databases go through onUpgrade.
		 */
		DatabaseHelper(Context context) {
			super(context, " Theme", null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			db.execSQL(" CREATE TABLE " + "current" + " ("
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " name"
					+ " TEXT NOT NULL);");
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// An upgrade drops the table and recreates it, so all stored rows are lost.
			db.execSQL("DROP TABLE IF EXISTS " + "current");
			onCreate(db);
		}
	}
}
