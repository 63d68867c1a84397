/*
 * Reacts to package broadcasts by updating cached package data: it refreshes the package cache
 * entry, reports added packages to LauncherModel and tells LauncherApplication that packages
 * changed. If the changed package is the current home package, the whole cache is cleared under
 * its lock and the model is refreshed.
 */
package net.telrero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.HomePackageResolver;
import unnamed.LauncherApp;
import unnamed.PackageUtils;

public class PackageChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
    	final String packageName = intent.getData().getSchemeSpecificPart();
        // Broadcasts without a package name are ignored.
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        // init must run before the getInstance calls below.
        LauncherApp.init(applicationContext);
        PackageUtils.onPackageChanged(LauncherApp.getInstance().packageCache, packageName);
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            LauncherModel.packageAdded(packageName);
        }
        LauncherApplication.onPackagesChanged(context);
        final String homePackageName = HomePackageResolver.getHomePackage(context);

        // When the home package itself changed, the icons and labels of all apps are read again.
        if (homePackageName.equals(packageName)){
        	synchronized (LauncherApp.getInstance().packageCache) {
        		LauncherApp.getInstance().packageCache.clear();
        	}
        	LauncherApp.getInstance().model.refresh();
        }
    }
}
