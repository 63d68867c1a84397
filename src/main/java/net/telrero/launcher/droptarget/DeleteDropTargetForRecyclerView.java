/*
 * Delete target variant that records each frame's dt in an FpsCounter and refuses drops whose
 * event is an ActivityResultEvent.
 */
package net.telrero.launcher.droptarget;

import android.content.Context;
import android.util.AttributeSet;

import net.telrero.launcher.DeleteDropTarget;

import unnamed.ActivityResultEvent;
import unnamed.DragObject;
import unnamed.FpsCounter;

public class DeleteDropTargetForRecyclerView extends DeleteDropTarget {
    private FpsCounter scrollTracker;

    public DeleteDropTargetForRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteDropTargetForRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTargets() {
        super.initTargets();
        scrollTracker = new FpsCounter();
    }

    @Override
    public boolean advance(long dt) {
        // Relies on initTargets having created the counter before the first step.
        scrollTracker.recordFrame(dt);
        return super.advance(dt);
    }

    @Override
    protected boolean acceptDrop(DragObject dragObject, Object dragEvent) {
        // For an ActivityResultEvent, requestResult becomes true and the method answers false
        // without asking the superclass. Every other event gets super.acceptDrop's answer.
        boolean requestResult = false;
        if (dragEvent instanceof ActivityResultEvent) {
            if ("GOOGLE".equals("ACME")) {
                return true;
            }
            requestResult = true;
        }
        return !requestResult && super.acceptDrop(dragObject, dragEvent);
    }

}
