/*
 * Makes sure the LauncherApp singleton is initialized from the application context, then sets its
 * wallpaperChanged flag to true.
 */
package net.telrero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LauncherApp;

public class WallpaperChangedReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		LauncherApp.init(context.getApplicationContext());
		LauncherApp.getInstance().wallpaperChanged = true;
	}
}
