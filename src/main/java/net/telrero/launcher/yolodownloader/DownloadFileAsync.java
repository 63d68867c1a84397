/*
 * Downloads one URL into the download directory on a background thread and resumes an earlier
 * partial download through a download_info row. doInBackground looks up the row for the URL and
 * trusts its byte count only if it matches the file on disk. It then requests the remaining bytes,
 * rewrites the row with the total size, and streams into the file while updating the row. Each
 * step replaces the volatile info snapshot and publishes progress. On the UI thread,
 * onProgressUpdate and onPostExecute hand that snapshot to the notification and the listeners.
 * stopDownload sets a flag that the copy loop checks before each read.
 */
package net.telrero.launcher.yolodownloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.StoragePaths;

/**
 * Downloads url into the download directory, run as execute(fileName, url). A row of download_info
 * keeps the bytes written, so a later run for the same url resumes with a Range request.
 */
public class DownloadFileAsync extends AsyncTask<String, Integer, Boolean> {
	/**
	 * The name passed to the listeners; doInBackground takes its name and URL from params instead.
	 */
	private final String fileName;
	private final String url;
	private final DownloadNotification downloadNotification;
	private final DownloadDBHelper dbHelper;
	/**
	 * Volatile because stopDownload runs on another thread than the copy loop that reads it.
	 */
	private volatile boolean stopped;
	/**
	 * Replaced as a whole on the background thread and read on the UI thread, so each reader sees
	 * one consistent snapshot.
	 */
	private volatile DownloadInfo info;

	private DownlaodStateListener.OnDownloadStartedListener startedListener;
	private DownlaodStateListener.OnProgressUpdateListener progressListener;
	private DownlaodStateListener.OnDownloadFinishedListener finishedListener;

	public DownloadFileAsync(Context context, String fileName, String url, DownloadNotification downloadNotification) {
		this.fileName = fileName;
		this.url = url;
		this.downloadNotification = downloadNotification;
		this.dbHelper = new DownloadDBHelper(context);
	}

	public void setOnDownloadStartedListener(DownlaodStateListener.OnDownloadStartedListener listener) {
		startedListener = listener;
	}

	public void setOnProgressUpdateListener(DownlaodStateListener.OnProgressUpdateListener listener) {
		progressListener = listener;
	}

	public void setOnDownloadFinishedListener(DownlaodStateListener.OnDownloadFinishedListener listener) {
		finishedListener = listener;
	}

	public void stopDownload() {
		stopped = true;
	}

	/**
	 * Drops the finished download's row, so the next download of this url starts afresh.
	 */
	public void updataDownloadInfo() {
		// Removes every row for this URL, so nothing remains to resume from.
		dbHelper.getWritableDatabase().delete("download_info", "url = ?", new String[]{url});
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is the file name relative to the download directory and params[1] is the URL.
		File file = new File(StoragePaths.downloadDirectory, params[0]);
		file.getParentFile().mkdirs();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int id = -1;
		long done = 0;
		// At most the first matching row is used; with none, id stays -1 and done stays 0.
		Cursor row = db.rawQuery("select _id, compelete_size from download_info where url = ?", new String[]{params[1]});
		if (row.moveToFirst()) {
			id = row.getInt(0);
			done = row.getLong(1);
		}
		row.close();
		// A stale count is discarded: if the row says 5000 bytes but the file holds 3000, done
		// becomes 0 and the download starts over.
		if (done != file.length()) {
			done = 0;
		}
		// Set before the request, so a download that fails before any byte still gets its notice.
		info = new DownloadInfo(id, params[0], params[1], done, done, file.getAbsolutePath(), 0);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[1]).openConnection();
			// Asks only for bytes from done onward, e.g. "bytes=5000-".
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			// A 200 means the server sent the whole file despite the Range header, so writing
			// restarts at 0.
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				connection.disconnect();
				return false;
			}
			long length = connection.getContentLength();
			// The content length covers only the bytes sent, so done is added back: 5000 done plus
			// 15000 sent gives 20000. An unknown length stays -1.
			long total = length < 0 ? -1 : done + length;
			ContentValues values = new ContentValues();
			values.put("file_name", params[0]);
			values.put("url", params[1]);
			values.put("file_size", total);
			values.put("compelete_size", done);
			values.put("file_path", file.getAbsolutePath());
			// A new row's id comes from insert; an existing row is updated in place.
			if (id == -1) {
				id = (int) db.insert("download_info", null, values);
			} else {
				db.update("download_info", values, "_id = ?", new String[]{String.valueOf(id)});
			}
			info = new DownloadInfo(id, params[0], params[1], total, done, file.getAbsolutePath(), 0);
			// -1 is the start signal that onProgressUpdate tells apart from a percentage.
			publishProgress(-1);

			InputStream in = connection.getInputStream();
			RandomAccessFile out;
			try {
				out = new RandomAccessFile(file, "rw");
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				// Cuts the file to done bytes, so a restart from 0 leaves no bytes of the old
				// file.
				out.setLength(done);
				out.seek(done);
				byte[] buffer = new byte[8192];
				long startDone = done;
				long startTime = SystemClock.elapsedRealtime();
				int lastPercent = -1;
				int read;
				while (!stopped && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					// Math.max guards the division when total is 0; with an unknown total the
					// percent stays 0.
					int percent = total < 0 ? 0 : (int) (done * 100 / Math.max(total, 1));
					// The row and listeners are updated only when the whole percent changes, so
					// about 101 times per file, but on every read when the total is unknown.
					if (total < 0 || percent != lastPercent || done == total) {
						lastPercent = percent;
						long elapsed = Math.max(SystemClock.elapsedRealtime() - startTime, 1);
						// Speed in KB per second since this run began: 2,048,000 new bytes in 1000
						// ms gives 2000.
						int speed = (int) ((done - startDone) * 1000 / 1024 / elapsed);
						values.clear();
						values.put("compelete_size", done);
						values.put("speed", speed);
						db.update("download_info", values, "_id = ?", new String[]{String.valueOf(id)});
						info = new DownloadInfo(id, params[0], params[1], total, done, file.getAbsolutePath(), speed);
						publishProgress(percent);
					}
				}
				// With an unknown length, a read loop that reached the end fixes the total as the
				// bytes received, so the final check succeeds.
				if (!stopped && total < 0) {
					total = done;
					values.clear();
					values.put("file_size", total);
					values.put("compelete_size", done);
					db.update("download_info", values, "_id = ?", new String[]{String.valueOf(id)});
					info = new DownloadInfo(id, params[0], params[1], total, done, file.getAbsolutePath(), 0);
				}
			} finally {
				out.close();
				in.close();
			}
			// A known total that the stream fell short of reports failure, as does a stop.
			return !stopped && done == total;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Negative values come only from the start signal.
		if (values[0] < 0) {
			if (startedListener != null) {
				// The size is cast to int; it is -1 when the server gave no length.
				startedListener.onDownloadStarted(fileName, info.getFilePath(), (int) info.getFileSize());
			}
			return;
		}
		downloadNotification.updateActiveNotification(info, false);
		if (progressListener != null) {
			progressListener.onProgressUpdate(fileName, info.getFilePath(), values[0], info.getSpeed());
		}
	}

	@Override
	protected void onPostExecute(Boolean finished) {
		// The second argument is true when the download did not finish.
		downloadNotification.updateCompletedNotification(info, !finished);
		if (finishedListener != null) {
			finishedListener.onDownloadFinished(info, finished);
		}
	}
}
