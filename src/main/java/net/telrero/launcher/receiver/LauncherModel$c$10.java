package net.telrero.launcher.receiver;

import unnamed.BindParams;
import unnamed.FolderInfo;

/**
 * Deferred folder.bind(params), run on whichever thread executes this task.
 */
final class BindFolderTask implements Runnable {
	final LauncherModel.LoaderThread loaderThread;

	BindFolderTask(LauncherModel.LoaderThread loaderthread, FolderInfo folderinfo,
			BindParams bindparams) {
		loaderThread = loaderthread;
		folder = folderinfo;
		params = bindparams;
	}

	@Override
	public final void run() {
		folder.bind(params);
	}

	final FolderInfo folder;
	final BindParams params;
}
