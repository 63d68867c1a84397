/*
 * Search drop target bar that adds a move-to-workspace target alongside the inherited ones.
 * onFinishInflate looks the target up and links it to this bar. setup must then run to register it
 * with the drag controller as both drag listener and drop target, and to hand it the launcher.
 */
package net.telrero.launcher.droptarget;

import android.content.Context;
import android.util.AttributeSet;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.SearchDropTargetBar;

import unnamed.DragController2;

public class YoloSearchDropTargetBar extends SearchDropTargetBar {
    private ButtonDropTargetForDragRecyclerView moveWorkspaceTarget;

    public YoloSearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view with this id must be a ButtonDropTargetForDragRecyclerView or the cast throws.
        moveWorkspaceTarget = (ButtonDropTargetForDragRecyclerView) findViewById(R.id.move_workspace_target_text);
        moveWorkspaceTarget.setSearchDropTargetBar(this);
    }

    @Override
    public void setup(Launcher launcher, DragController2 dragController) {
        super.setup(launcher, dragController);
        dragController.addDragListener(moveWorkspaceTarget);
        dragController.addDropTarget(moveWorkspaceTarget);
        moveWorkspaceTarget.setLauncher(launcher);
    }
}
