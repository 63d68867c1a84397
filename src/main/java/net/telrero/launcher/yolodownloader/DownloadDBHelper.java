/*
 * Opens a SQLite database with one table, download_info, that holds each download's name, URL,
 * sizes, local path, MD5 and speed; any schema upgrade drops that table and recreates it empty.
 */
package net.telrero.launcher.yolodownloader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {
	
	public DownloadDBHelper(Context context) {
		super(context, DOWNLOAD_DB, null, DB_VERSION);
	}

	private static final String DOWNLOAD_DB = "yololauncherdownload.db";
	private static final int DB_VERSION = 2;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, "
				+ "file_name char, url char, file_size integer, compelete_size integer, " 
				+ "file_path char, file_md5 char, speed integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards all stored download rows rather than migrating them.
		createEmptyDB(db);
	}

	public void createEmptyDB(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS download_info");
		onCreate(db);
	}
}
