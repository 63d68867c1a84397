/*
 * A runnable that begins a bind pass by passing its item list to startBinding on the callbacks the
 * loader thread accepts.
 */
package net.telrero.launcher.receiver;

import java.util.ArrayList;

final class CallbacksStartTask implements Runnable {
	final LauncherModel.LoaderThread loaderThread;
	final LauncherModel.BindCallbacks callbacks;
	final ArrayList items;

	CallbacksStartTask(LauncherModel.LoaderThread loaderthread, LauncherModel.BindCallbacks bindcallbacks,
			ArrayList arraylist) {
		loaderThread = loaderthread;
		callbacks = bindcallbacks;
		items = arraylist;
	}

	@Override
	public final void run() {
		// A null result skips the call entirely.
		final LauncherModel.BindCallbacks cb = loaderThread.tryGetCallbacks(callbacks);
		if(cb != null)
			cb.startBinding(items);
	}
}
