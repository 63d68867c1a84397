/*
 * Keeps a folder and one item read from the table so that folder.bind(params) can run later. The
 * loader posts these tasks to the main handler between the start and the item binds.
 */
package net.telrero.launcher.receiver;

import unnamed.BaseEvent;
import unnamed.FolderInfo;

/**
 * Deferred folder.bind(params), run on whichever thread executes this task.
 */
final class BindFolderTask implements Runnable {
	final LauncherModel.LoaderThread loaderThread;

	BindFolderTask(LauncherModel.LoaderThread loaderthread, FolderInfo folderinfo,
			BaseEvent bindparams) {
		loaderThread = loaderthread;
		folder = folderinfo;
		params = bindparams;
	}

	@Override
	public final void run() {
		folder.bind(params);
	}

	final FolderInfo folder;
	final BaseEvent params;
}
