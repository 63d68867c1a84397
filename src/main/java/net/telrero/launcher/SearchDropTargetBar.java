/*
 * Shows this bar in place of the search bar for the length of a drag. setup registers the bar
 * itself as a drop target, and registers each child button as both a drag listener and a drop
 * target, handing it the launcher and this bar. onDragStart then shows the bar and hides the
 * search bar, and onDragFinished undoes both.
 */
package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.DragController2;
import unnamed.DragObject;

/**
 * Takes the search bar's place while an item is dragged, with the delete, info and uninstall
 * targets.
 */
public class SearchDropTargetBar extends FrameLayout implements DragController2.DropTarget {
    /**
     * Each id must name a child of this bar, because setup casts the looked-up view to
     * ButtonDropTarget and calls it at once.
     */
    private static final int[] TARGETS = {R.id.delete_target_text, R.id.info_target_text, R.id.uninstall_target_text};
    private Launcher launcher;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before any drag starts, because onDragStart reads launcher.
     */
    public void setup(Launcher launcher, DragController2 dragController) {
        this.launcher = launcher;
        dragController.addDropTarget(this);
        for (int id : TARGETS) {
            ButtonDropTarget target = (ButtonDropTarget) findViewById(id);
            target.setLauncher(launcher);
            target.setSearchDropTargetBar(this);
            dragController.addDragListener(target);
            dragController.addDropTarget(target);
        }
    }

    @Override
    public boolean isDropEnabled() {
        return false;
    }

    @Override
    public void onDragStart(DragObject source, Object info, int dragAction) {
        setVisibility(VISIBLE);
        launcher.getSearchBar().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDragFinished() {
        setVisibility(GONE);
        launcher.getSearchBar().setVisibility(View.VISIBLE);
    }
}
