/*
 * Accepts any dragged app or shortcut whose intent names a component, and on drop opens the system
 * app details settings screen for that component's package.
 */
package net.telrero.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

import net.telrero.launcher.droptarget.ButtonDropTargetForDragRecyclerView;

import unnamed.AppInfo;
import unnamed.BaseEvent;
import unnamed.DragObject;

/**
 * Opens the system's details page of the dropped item's app.
 */
public class InfoDropTarget extends ButtonDropTargetForDragRecyclerView {

    public InfoDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The app's component, for an app or a shortcut to an app's activity; else null.
     */
    static ComponentName componentOf(Object item) {
        // AppInfo is checked first and BaseEvent second; any other type, or an intent without an
        // explicit component, gives null, so acceptDrop refuses the item.
        Intent intent = item instanceof AppInfo ? ((AppInfo) item).intent
                : item instanceof BaseEvent ? ((BaseEvent) item).intent : null;
        return intent == null ? null : intent.getComponent();
    }

    @Override
    protected boolean acceptDrop(DragObject dragObject, Object item) {
        return componentOf(item) != null;
    }

    @Override
    public void onDrop(DragObject dragObject, Object item, int dragAction) {
        super.onDrop(dragObject, item, dragAction);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", componentOf(item).getPackageName(), null));
        // NEW_TASK opens the settings screen as its own task.
        launcher.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
