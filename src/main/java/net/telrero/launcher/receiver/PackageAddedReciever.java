/*
 * Sets the launcher's packageAdded flag when a package is added or installed; register builds,
 * registers and returns the receiver.
 */
package net.telrero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import net.telrero.launcher.Launcher;

public class PackageAddedReciever extends BroadcastReceiver {
    private final Handler handler;
    private final Launcher launcher;

    private PackageAddedReciever(Handler handler, Launcher launcher) {
        this.handler = handler;
        this.launcher = launcher;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.post(new Runnable() {
			@Override
			public final void run() {
				launcher.packageAdded = true;
			}
		});
	}

	public static PackageAddedReciever register(Launcher launcher) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        // These broadcasts carry a package: data URI, so without this scheme the filter would not
        // match them.
        filter.addDataScheme("package");

        // new Handler() binds to the calling thread's looper, so register must run on a looper
        // thread, and the flag is then written on that thread.
        PackageAddedReciever receiver = new PackageAddedReciever(new Handler(), launcher);
        launcher.registerReceiver(receiver, filter);
        return receiver;
	}
}
