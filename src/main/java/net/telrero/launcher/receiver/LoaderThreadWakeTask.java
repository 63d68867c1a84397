/*
 * Sets the loader thread's done flag and wakes one thread waiting on it.
 */
package net.telrero.launcher.receiver;

final class LoaderThreadWakeTask implements Runnable {
	final LauncherModel.LoaderThread loaderThread;

	LoaderThreadWakeTask(LauncherModel.LoaderThread loaderthread) {
		loaderThread = loaderthread;
	}

	@Override
	public final void run() {
		// notify requires holding this monitor.
		synchronized (loaderThread) {
			loaderThread.done = true;
			loaderThread.notify();
		}
	}

}
