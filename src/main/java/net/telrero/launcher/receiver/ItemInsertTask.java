/*
 * A runnable that writes one item's values through the content resolver and then records the item
 * in LauncherModel's shared in-memory collections while holding LauncherModel.lock.
 */
package net.telrero.launcher.receiver;

import android.content.ContentResolver;
import android.content.ContentValues;

import unnamed.FolderInfo;
import unnamed.ItemInfo;
import unnamed.LauncherSettings;
import unnamed.LiveFolderInfo;

final class ItemInsertTask implements Runnable {
	final ContentResolver resolver;
	final boolean favorite;
	final ContentValues values;
	final ItemInfo item;

	ItemInsertTask(ContentResolver contentresolver, ContentValues contentvalues,
			ItemInfo iteminfo) {
		resolver = contentresolver;
		// favorite is fixed at false, so run always inserts through CONTENT_URI_NO_NOTIFICATION.
		favorite = false;
		values = contentvalues;
		item = iteminfo;
	}

	@Override
	public final void run() {
		resolver.insert((favorite ? LauncherSettings.Favorites.CONTENT_URI :  LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION), values);
		// The database insert happens before the lock is taken, so only the in-memory updates hold
		// it.
		synchronized (LauncherModel.lock) {
			LauncherModel.checkItemInfo(item.id, item);
			LauncherModel.itemsById.put(item.id, item);
			// Type 2 is registered as a folder and then falls through to the workspace check;
			// types 0, 1, 5, 7 and 8 join workspaceItems only when the container is -100 or -101;
			// type 4 goes to liveFolders; any other type is kept only in itemsById.
			switch (item.itemType) {
			case 2:
				LauncherModel.folders.put(item.id, (FolderInfo) item);
				// fall through

			case 0:
			case 1:
			case 5:
			case 7:
			case 8:
				if (item.container == -100L || item.container == -101L) {
					LauncherModel.workspaceItems.add(item);
				} else if (!LauncherModel.folders.containsKey(item.container)) {
					(new StringBuilder()).append("adding item: ").append(item)
							.append(" to a folder that  doesn't exist");
				}
				break;

			case 4:
				LauncherModel.liveFolders.add((LiveFolderInfo) item);
				break;
			}

		}
	}
}
