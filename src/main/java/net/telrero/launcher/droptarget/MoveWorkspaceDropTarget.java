/*
 * Drop target that accepts only drag objects that are DragSourceRecyclerView instances. While it
 * is hovered, it checks whether any workspace page has room for the dragged item. It shows the
 * info icon and info hover tint. On entering, it starts the launcher's drag highlight with a
 * callback that requests a reload.
 */
package net.telrero.launcher.droptarget;

import android.content.Context;
import android.util.AttributeSet;

import net.telrero.launcher.CellLayout;
import net.telrero.launcher.R;
import net.telrero.launcher.yoloview.yolocategory.DragSourceRecyclerView;

import unnamed.DragObject;
import unnamed.DropListener;
import unnamed.ItemInfo;
import unnamed.Logger;

public class MoveWorkspaceDropTarget extends ButtonDropTargetForDragRecyclerView {
    public MoveWorkspaceDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveWorkspaceDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hoverColor = getResources().getColor(R.color.info_target_hover_tint);
        setDrawable(R.drawable.ic_info_launcher);

    }

    /**
     * Widens the inherited protected method to public and replaces its constant false with a type
     * check on the drag object.
     */
    @Override
    public boolean acceptDrop(DragObject dragObject, Object dragEvent) {
        return dragObject instanceof DragSourceRecyclerView;
    }

    @Override
    public void onDragOver(DropListener.DropEvent dragEvent) {
        // The current drop page is tried first; if it can take the item, the method returns and
        // the highlight is left unchanged.
        CellLayout l = launcher.getWorkspace().getCurrentDropLayout();
        Logger.debug("");
        if (launcher.getWorkspace().canDropAt((ItemInfo) dragEvent.item, l)) {
            return;
        }

        // look for another page, other than the current one and the -201 page, that can take the item
        int currentPage = launcher.getWorkspace().getChildCount();
        for (int x = 0; x < currentPage; x++) {
            // Each workspace child is cast to CellLayout, so every child must be one or the cast
            // throws; dragEvent.item must likewise be an ItemInfo.
            CellLayout c = (CellLayout) launcher.getWorkspace().getChildAt(x);
            if (c == l) {
                continue;
            }
            if (launcher.getWorkspace().getLayoutId(c) == -201L) {
                continue;
            }

            if (launcher.getWorkspace().canDropAt((ItemInfo) dragEvent.item, c)) {
                return;
            }
        }
        // Reached only when no page checked above can take the item. For example, with three pages
        // where the current one is full, one is marked -201 and the third is full, the highlight
        // is switched off.
        launcher.setDragHighlight(false);
    }

    @Override
    public void onDragEnter(DropListener.DropEvent dragEvent) {
        super.onDragEnter(dragEvent);
        // super.onDragEnter starts the hover tint animation before the highlight animation is
        // requested.
        launcher.animateDragHighlight(true, new Runnable() {
            @Override
            public void run() {
                launcher.requestReload();
            }
        }, false);
    }
}
