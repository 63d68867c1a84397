/*
 * Wakes all threads waiting on this task, then reports to the model that the worker has flushed.
 */
package net.telrero.launcher.receiver;

final class ModelNotifyTask implements Runnable {
	final LauncherModel model;
	ModelNotifyTask(LauncherModel launchermodel) {
		model = launchermodel;
	}

	@Override
	public final void run() {
		synchronized (this) {
			notifyAll();
			model.workerFlushed();
		}
	}

}
