/*
 * An item filter that matches on component name alone, comparing it with the one given at
 * construction.
 */
package net.telrero.launcher.receiver;

import android.content.ComponentName;

import unnamed.ItemInfo;

final class ComponentNameFilter implements LauncherModel.ItemFilter {
	final LauncherModel model;

	ComponentNameFilter(LauncherModel launchermodel, ComponentName componentname) {
		model = launchermodel;
		componentName = componentname;
	}

	@Override
	public final boolean matches(ItemInfo iteminfo, ItemInfo iteminfo1,
			ComponentName componentname) {
		// Both ItemInfo arguments are ignored, and a null componentname argument throws
		// NullPointerException.
		return componentname.equals(componentName);
	}

	final ComponentName componentName;
}
