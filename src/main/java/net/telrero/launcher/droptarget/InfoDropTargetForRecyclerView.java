/*
 * Variant of InfoDropTarget whose acceptDrop answers false for any ActivityResultEvent without
 * consulting the superclass; every other event gets the inherited decision. onDragOver only
 * forwards to the superclass, so hovering behaves exactly as inherited.
 */
package net.telrero.launcher.droptarget;

import android.content.Context;
import android.util.AttributeSet;

import net.telrero.launcher.InfoDropTarget;

import unnamed.ActivityResultEvent;
import unnamed.DragObject;
import unnamed.DropListener;

public class InfoDropTargetForRecyclerView extends InfoDropTarget {

    public InfoDropTargetForRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoDropTargetForRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean acceptDrop(DragObject dragObject, Object dragEvent) {
        if (dragEvent instanceof ActivityResultEvent) {
            return false;
        }
        return super.acceptDrop(dragObject, dragEvent);
    }

    @Override
    public void onDragOver(DropListener.DropEvent dragEvent) {
        super.onDragOver(dragEvent);
    }
}
