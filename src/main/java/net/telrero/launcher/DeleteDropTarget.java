/*
 * Deletes the dropped item. It accepts any ItemInfo; on drop it takes the item's view out of its
 * page or hotseat, freeing its cells, then deletes the item from the database, using the folder
 * deletion for folders.
 */
package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;

import net.telrero.launcher.droptarget.ButtonDropTargetForDragRecyclerView;
import net.telrero.launcher.receiver.LauncherModel;

import unnamed.DragObject;
import unnamed.FolderInfo;
import unnamed.ItemInfo;

/**
 * Removes the dropped item from its page and from the database.
 */
public class DeleteDropTarget extends ButtonDropTargetForDragRecyclerView {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isDeleteZone() {
        return true;
    }

    @Override
    protected boolean acceptDrop(DragObject dragObject, Object item) {
        return item instanceof ItemInfo;
    }

    @Override
    public void onDrop(DragObject dragObject, Object dragged, int dragAction) {
        super.onDrop(dragObject, dragged, dragAction);
        ItemInfo item = (ItemInfo) dragged;
        // Null for items inside a folder, which have no cell on a page, so only the database
        // delete runs.
        CellLayout layout = launcher.getCellLayout(item.container, item.screen);
        if (layout != null) {
            // The view is found by the item's top-left cell; if no view covers it, getChildAt
            // gives null and removeView passes null to the plain ViewGroup path.
            layout.removeView(layout.getChildAt(item.cellX, item.cellY));
        }
        if (item instanceof FolderInfo) {
            LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) item);
        } else {
            LauncherModel.deleteItemFromDatabase(launcher, item);
        }
    }
}
