/*
 * A runnable that hands a prepared item list to bindItems on the callbacks that the loader thread
 * accepts.
 */
package net.telrero.launcher.receiver;

import android.os.SystemClock;

import java.util.ArrayList;

final class CallbacksBindTask implements Runnable {
	final LauncherModel.LoaderThread loaderThread;
	final LauncherModel.BindCallbacks callbacks;
	final ArrayList items;

	CallbacksBindTask(LauncherModel.LoaderThread loaderthread, LauncherModel.BindCallbacks bindcallbacks,
			ArrayList arraylist) {
		loaderThread = loaderthread;
		callbacks = bindcallbacks;
		items = arraylist;
	}

	@Override
	public final void run() {
		SystemClock.uptimeMillis();
		// When tryGetCallbacks returns null, the items are dropped and nothing is bound.
		LauncherModel.BindCallbacks callbacks = loaderThread.tryGetCallbacks(this.callbacks);
		if (callbacks != null)
			callbacks.bindItems(items);
	}
}
