/*
 * Groups three callback interfaces that report a download's start, its byte progress, and its end
 * with the final DownloadInfo and whether it was cancelled.
 */
package net.telrero.launcher.yolodownloader;

public class DownlaodStateListener {
	public static interface OnDownloadStartedListener {
		public void onDownloadStarted(String url, String filename, int filesize);
	}

	public static interface OnProgressUpdateListener {
		public void onProgressUpdate(String url, String currentSize,
				final int current, final int total);
	}

	public static interface OnDownloadFinishedListener {
		public void onDownloadFinished(DownloadInfo downloadInfo, boolean isCancel);
	}
}
