/*
 * Turns a download's DownloadInfo into status-bar notifications and hands them to a SystemFacade,
 * which posts or cancels them by id. updateActiveNotification clears mNotifications, collates the
 * current download into one NotificationItem keyed by file path, and builds an ongoing
 * notification with title, percent, speed and progress bar. updateCompletedNotification builds an
 * auto-cancelling done or failed notification and posts it under the ids of the items left in
 * mNotifications. It then clears the map, so it relies on the map state left by the last active
 * update.
 */
package net.telrero.launcher.yolodownloader;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.HashMap;

import net.telrero.launcher.R;

/**
 * Shows the notifications for active and completed downloads.
 */
public class DownloadNotification {
	static final String LOGTAG = "DownloadNotification";
	/**
	 * Keyed by the download's file path; shared between the active and completed updates, which
	 * both clear it.
	 */
	HashMap<String, NotificationItem> mNotifications;
	Context mContext;

	static class NotificationItem {
		int mId;
		int speed;
		String mPackageName;
		String mDescription;
		long mTotalCurrent = 0;
		long mTotalTotal = 0;
		int mTitleCount = 0;
		String mTitles[] = new String[2]; // download titles.
		String mPausedText = null;
		boolean mUnsuccessful = false;

		void addItem(String title, long currentBytes, long totalBytes) {
			mTotalCurrent += currentBytes;
			// A total of zero or below marks the size as unknown, and -1 then sticks: adding (100,
			// 0) then (50, 200) leaves mTotalTotal at -1, which later makes the progress bar
			// indeterminate.
			if (totalBytes <= 0 || mTotalTotal == -1) {
				mTotalTotal = -1;
			} else {
				mTotalTotal += totalBytes;
			}
			// Only the first two titles are kept, but mTitleCount keeps counting so the text can
			// say how many more there are.
			if (mTitleCount < 2) {
				mTitles[mTitleCount] = title;
			}
			mTitleCount++;
		}
	}

	public DownloadNotification(Context ctx, SystemFacade sysFacade) {
		mContext = ctx;
		mSystemFacade = sysFacade;
		mNotifications = new HashMap<String, NotificationItem>();
	}

	/**
	 * Update the notification ui.
	 * 
	 * @param keepUpdated
	 *            if true, the notification is cancelled even while the
	 *            download is still in progress.
	 */
	public void updateActiveNotification(DownloadInfo info, boolean keepUpdated) {
		if (null == info) {
			return;
		}
		Log.i("app", "updateActiveNotification : id :  " + info.getId());
		// Clearing first means the map holds only this download's item when the loop below runs.
		mNotifications.clear();
		if (!isActiveAndVisible(info)) {
			return;
		}
		String packageName = info.getFilePath();
		long currentBytes = info.getCompeleteSize();
		long totalBytes = info.getFileSize();
		// Takes the last path segment as the title, so "a/b/c.apk" gives "c.apk"; an empty path
		// yields an empty name and falls back to the unknown-title string.
		String[] names = info.getFilePath().split("/");
		String fileName = null;
		if (names != null) {
			fileName = names[names.length - 1];
		}
		String title = fileName;
		if (title == null || title.length() == 0) {
			title = mContext.getResources().getString(R.string.download_unknown_title);
		}

		// Collate the notifications
		NotificationItem item = null;
		if (mNotifications.containsKey(packageName)) {
			item = mNotifications.get(packageName);
			item.addItem(title, currentBytes, totalBytes);
			item.speed = info.getSpeed();
		} else {
			item = new NotificationItem();
			item.mPackageName = packageName;
			item.addItem(title, currentBytes, totalBytes);
			item.speed = info.getSpeed();
			mNotifications.put(packageName, item);
		}
		if (isUnsuccessful(info)) {
			item.mUnsuccessful = true;
		}

		// Add the notifications
		for (NotificationItem item2 : mNotifications.values()) {
			// Build the notification object
			Notification n = new Notification();
			final boolean hasPausedText = (item2.mPausedText != null);
			final int iconResource = (hasPausedText ? android.R.drawable.stat_sys_warning
					: android.R.drawable.stat_sys_download);
			n.icon = iconResource;
			n.when = System.currentTimeMillis();
			n.flags |= Notification.FLAG_ONGOING_EVENT;

			// Build the RemoteViews object that represents the download item.
			RemoteViews expandedView = new RemoteViews(
					mContext.getPackageName(),
					R.layout.yolo_download_notification);

			expandedView.setImageViewResource(R.id.imgView, iconResource);
		    
			n.contentView = expandedView;

			StringBuilder text = new StringBuilder(item2.mTitles[0]);
			if (item2.mTitleCount > 1) {
				text.append(", ");
				text.append(item2.mTitles[1]);
				if (item2.mTitleCount > 2) {
					// With four titles A, B, C and D the text reads "A, B and 2 more".
					text.append(String.format(" and %d more", (item2.mTitleCount - 2)));
				}
			} else if (!TextUtils.isEmpty(item2.mDescription)) {
				n.contentView.setTextViewText(R.id.description,
						item2.mDescription);
			}
			n.contentView.setTextViewText(R.id.title, text);
			n.contentView.setTextViewText(R.id.percent, item2.mTotalTotal > 0
					? String.format("%d%%", item2.mTotalCurrent * 100 / item2.mTotalTotal) : "");
			// Speed is the default description; the paused or failure text set below replaces it
			// because the later setTextViewText on the same view wins.
			n.contentView.setTextViewText(R.id.description,  " " + item2.speed + "KB/S");
			if (hasPausedText) {
				n.contentView.setTextViewText(R.id.description,
						item2.mPausedText);
			} else {
				if (item2.mUnsuccessful) {
					n.contentView
							.setTextViewText(
									R.id.description,
									mContext.getString(R.string.notification_download_failed));
				}

				// Show the progress bar if the download is not complete
				// But indeterminate if the file doesn't have a length
				n.contentView.setViewVisibility(R.id.progress, View.VISIBLE);
				n.contentView.setProgressBar(R.id.progress,
						(int) item2.mTotalTotal, (int) item2.mTotalCurrent,
						item2.mTotalTotal == -1);
			}

			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
					.setPackage(mContext.getPackageName());
			n.contentIntent = PendingIntent.getActivity(mContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Posts once, then either posts again while bytes remain and keepUpdated is false, or
			// cancels that id, for example once currentBytes reaches totalBytes.
			mSystemFacade.postNotification(item2.mId, n);
			// Remove the notification once the download is complete
			if (currentBytes < totalBytes && !keepUpdated) {
				mSystemFacade.postNotification(item2.mId, n);
			} else {
				mSystemFacade.cancelNotification(item2.mId);
			}
		}
	}

	/**
	 * Builds one auto-cancelling notification with progress and percent hidden and a done or
	 * failed caption, then replaces each map item's notification with it by cancelling and
	 * reposting the same id.
	 */
	void notificationForCompletedDownload(DownloadInfo download, String title,boolean failed) {
		if(null == title || title.length() == 0)
			title =  mContext.getResources().getString(R.string.download_unknown_title);
		String caption;
		Notification n = new Notification();

		n.icon = android.R.drawable.stat_sys_download_done;

		caption = failed ? mContext.getResources()
				.getString(R.string.notification_download_failed) : mContext
				.getResources().getString(R.string.notification_download_complete);
       
		RemoteViews expandedView = new RemoteViews(
				mContext.getPackageName(),
				R.layout.yolo_download_notification);
		expandedView
				.setViewVisibility(R.id.progress, View.GONE);
		expandedView.setViewVisibility(R.id.percent, View.GONE);
		n.contentView = expandedView;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
	
		n.contentView.setTextViewText(R.id.description, caption);
		
		n.contentView.setTextViewText(R.id.title, title);
		// A download that ended before any progress notice has no item yet.
		if (mNotifications.isEmpty()) {
			mNotifications.put(download.getFilePath(), new NotificationItem());
		}
		for (NotificationItem item2 : mNotifications.values()) {
			mSystemFacade.cancelNotification(item2.mId);
			mSystemFacade.postNotification(item2.mId, n);
		}
	}

	public void updateCompletedNotification(DownloadInfo info, boolean failed) {
		// Proceeds only for a non-null info whose file size is at least its completed size.
		if(!isCompleteAndVisible(info)){
			return;
		}
		String[] names = info.getFilePath().split("/");
		String fileName = null;
		if (names != null) {
			fileName = names[names.length - 1];
		}
		String title = fileName;
		notificationForCompletedDownload(info, title,failed);
		// Clearing here leaves the map empty for the next download's first active update.
		mNotifications.clear();
	}

	private boolean isActiveAndVisible(DownloadInfo info) {
		return true;
	}

	private boolean isUnsuccessful(DownloadInfo info) {
		return false;
	}

	private boolean isCompleteAndVisible(DownloadInfo info) {
		if(null != info && info.getFileSize() >= info.getCompeleteSize()){
			return true;
		}
		return false;
	}

	
   /**
    * Set once in the constructor; every post and cancel goes through it.
    */
   private SystemFacade mSystemFacade;
}
