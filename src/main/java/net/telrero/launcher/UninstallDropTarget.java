/*
 * Lets a dragged app be uninstalled by dropping it here. acceptDrop refuses an item with no
 * component, the launcher's own package, and any package flagged as a system app. onDrop lets the
 * base class handle the drop first and then opens the system's delete screen for the item's
 * package.
 */
package net.telrero.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;

import net.telrero.launcher.droptarget.ButtonDropTargetForDragRecyclerView;

import unnamed.DragObject;

/**
 * Asks the system to uninstall the dropped item's app; system apps and the launcher are refused.
 */
public class UninstallDropTarget extends ButtonDropTargetForDragRecyclerView {

    public UninstallDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UninstallDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean acceptDrop(DragObject dragObject, Object item) {
        ComponentName component = InfoDropTarget.componentOf(item);
        // Without a component there is no package to name, and the launcher's own package is
        // refused so it cannot be removed from inside itself.
        if (component == null || component.getPackageName().equals(getContext().getPackageName())) {
            return false;
        }
        try {
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(component.getPackageName(), 0);
            // The drop is allowed only when FLAG_SYSTEM is clear; a package that is no longer
            // installed throws and is refused too.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDrop(DragObject dragObject, Object item, int dragAction) {
        super.onDrop(dragObject, item, dragAction);
        // componentOf is used here without a null check, so this relies on acceptDrop having
        // returned true for the same item.
        Intent intent = new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", InfoDropTarget.componentOf(item).getPackageName(), null));
        // NEW_TASK lets the delete screen open in its own task.
        launcher.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
