/*
 * Subclass of UninstallDropTarget that adds nothing beyond the two- and three-argument view
 * constructors, which forward their arguments unchanged.
 */
package net.telrero.launcher.droptarget;

import android.content.Context;
import android.util.AttributeSet;

import net.telrero.launcher.UninstallDropTarget;

public class UnInstallDropTargetForDragRecyclerView extends UninstallDropTarget {

    public UnInstallDropTargetForDragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnInstallDropTargetForDragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
