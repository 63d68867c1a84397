/*
 * Base for the buttons of a drop-target bar. Each drag start asks the subclass's acceptDrop
 * whether to show the button, and that answer also decides whether drops are enabled until
 * onDragFinished clears it. Entering the button swaps the text to the hover colour, and leaving
 * restores the colours saved after inflation. onInit, the subclass hook, runs once right after
 * those colours are saved. setLauncher must be called before a subclass's drop handling uses the
 * launcher field.
 */
package net.telrero.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.DragController2;
import unnamed.DragObject;
import unnamed.DropListener;

/**
 * A button of the drop-target bar: shown while a drag it accepts runs, tinted while the item is
 * over it; the subclass does the drop.
 */
public abstract class ButtonDropTarget extends TextView
        implements DragController2.DropTarget, DropListener, DragController2.DragListener {
    protected Launcher launcher;
    protected SearchDropTargetBar searchDropTargetBar;
    protected boolean dragActive;
    protected int hoverColor;
    private ColorStateList originalTextColor;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // hoverColor starts as the text colour the style gave at construction; subclasses can
        // overwrite the protected field, e.g. in onInit.
        hoverColor = getCurrentTextColor();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Saved before onInit so onDragExit restores the full inflated colour state list rather
        // than a single colour.
        originalTextColor = getTextColors();
        onInit();
    }

    protected abstract void onInit();

    protected abstract boolean acceptDrop(DragObject dragObject, Object item);

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setSearchDropTargetBar(SearchDropTargetBar bar) {
        searchDropTargetBar = bar;
    }

    public void setDrawable(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    @Override
    public boolean isDropEnabled() {
        return dragActive;
    }

    @Override
    public void onDragStart(DragObject source, Object info, int dragAction) {
        dragActive = acceptDrop(source, info);
        // GONE rather than INVISIBLE, so a button that rejects the dragged item takes no room in
        // the bar.
        setVisibility(dragActive ? VISIBLE : GONE);
    }

    @Override
    public void onDragEnter(DropEvent event) {
        setTextColor(hoverColor);
    }

    @Override
    public void onDragOver(DropEvent event) {
    }

    @Override
    public void onDragExit(DropEvent event) {
        setTextColor(originalTextColor);
    }

    @Override
    public void onDrop(DragObject dragObject, Object item, int dragAction) {
    }

    @Override
    public void onDragFinished() {
        dragActive = false;
    }

    @Override
    public void onDragCompleted(DragObject source, Object dropTarget, int dropSuccess) {
    }

    @Override
    public void onRemove() {
    }
}
