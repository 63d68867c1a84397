/*
 * An item filter that matches any component whose package name equals the one given at
 * construction.
 */
package net.telrero.launcher.receiver;

import android.content.ComponentName;

import unnamed.ItemInfo;

final class PackageNameFilter implements LauncherModel.ItemFilter {
	final LauncherModel model;

	PackageNameFilter(LauncherModel launchermodel, String s) {
		model = launchermodel;
		packageName = s;
	}

	@Override
	public final boolean matches(ItemInfo iteminfo, ItemInfo iteminfo1,
			ComponentName componentname) {
		// The ItemInfo arguments are ignored, and a null component throws NullPointerException.
		return componentname.getPackageName().equals(packageName);
	}

	final String packageName;
}
