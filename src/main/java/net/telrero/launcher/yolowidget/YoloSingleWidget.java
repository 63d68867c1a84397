/*
 * Base class for single-icon launcher tiles: a vertical LinearLayout that inflates an icon and a
 * title, sizes them from LauncherPrefs and forwards every click to onViewReady for subclasses to
 * override. Subclasses supply the drawable and the text through getHolderResourceId and getTitle,
 * which init calls from the superclass constructor. bindItem stores the item as the view tag, and
 * setPosition and getItemPosition cast that tag to BaseEvent, so a tile must be bound before a
 * drag moves it. Of the animation callbacks, only onEnd does work: it removes the finished
 * animation.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.bribeza.ui.dragrecycleview.DragLayer;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;

import unnamed.LauncherApp;
import unnamed.ActivityResultEvent;
import unnamed.Animation;
import unnamed.BaseEvent;
import unnamed.DraggableView;
import unnamed.IconCache;
import unnamed.FrameScheduler;
import unnamed.ItemUpdater;
import unnamed.LauncherPrefs;
import unnamed.MovementEntity;
import unnamed.SceneNode;
import unnamed.ViewResultListener;

public abstract class YoloSingleWidget extends LinearLayout implements View.OnClickListener, DraggableView, ViewResultListener, FrameScheduler.Host {
    protected FrameScheduler engine;
    protected int iconSize;
    protected ImageView icon;
    protected TextView title;
    protected Launcher launcher;
    private LauncherPrefs profile;
    private MovementEntity movementEntity;

    public YoloSingleWidget(Context context) {
        super(context);
        init(context);
    }

    public YoloSingleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        engine = new FrameScheduler(this);
        // The context must be the Launcher activity itself; any other context makes this cast
        // throw ClassCastException.
        launcher = (Launcher) context;
        profile = launcher.getLauncherPrefs();
        iconSize = profile.iconSizePx;
        int padding = profile.iconTextPaddingPx;

        // inflate attaches widget_view_content under this layout, so the findViewById calls below
        // search only that content.
        inflate(context, R.layout.widget_view_content, this);
        icon = (ImageView) findViewById(R.id.iconWidget);
        title = (TextView) findViewById(R.id.titleWidget);

        // The parameters are edited in place without setLayoutParams; this runs before the view is
        // first measured, so the new size is used when measuring happens.
        LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;

        LayoutParams titleParams = (LayoutParams) title.getLayoutParams();
        titleParams.topMargin = padding;

        // These abstract getters run inside the superclass constructor, before a subclass's field
        // initializers and constructor body, so any subclass field still holds its default value
        // here.
        icon.setImageResource(getHolderResourceId());
        title.setText(getTitle());
        setOnClickListener(this);
    }

    public ImageView getWidgetIcon() {
        return icon;
    }

    public Drawable getIconDrawable() {
        return icon.getDrawable();
    }

    protected abstract int getHolderResourceId();

    protected abstract String getTitle();

    @Override
    public void onClick(View v) {
        onViewReady(v);
    }

    @Override
    public void onResult(ActivityResultEvent item, IconCache sink) {
        bindItem(item, sink, false);
    }

    @Override
    public void onViewReady(View v) {

    }

    /**
     * A null title leaves any earlier content description in place, while the item always replaces
     * the tag that the drag methods read back.
     */
    public void bindItem(ActivityResultEvent item, IconCache sink, boolean b) {
        if (item.title != null) {
            setContentDescription(item.title);
        }
        setTag(item);
    }

    @Override
    public void setEngine(FrameScheduler frameScheduler) {
        engine = frameScheduler;
    }

    /**
     * The entity is stored before attachView, so getMovementEntity returns the same entity the
     * view was just attached to.
     */
    @Override
    public void setMovementEntity(MovementEntity movementEntity) {
        this.movementEntity = movementEntity;
        movementEntity.attachView(this);
    }

    @Override
    public MovementEntity getMovementEntity() {
        return movementEntity;
    }

    @Override
    public void getDragBounds(DragLayer dragLayer, Rect mDragBounds) {
        dragLayer.getScaledBounds(this, mDragBounds);
    }

    /**
     * The flat index is passed to the item together with the grid's column count, and the updated
     * item is then persisted through ItemUpdater.
     */
    @Override
    public void setPosition(int i) {
        BaseEvent itemInfo = (BaseEvent) getTag();
        itemInfo.updatePosition(i, LauncherApp.getInstance().deviceProfile.gridConfig.numColumns);
        ItemUpdater.updateItemInfo(getContext(), itemInfo);
    }

    @Override
    public int getItemPosition() {
        BaseEvent itemInfo = (BaseEvent) getTag();
        return itemInfo.position;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public void onStart(SceneNode proxy, Animation SinkAnimation) {
    }

    @Override
    public void onProgress(SceneNode proxy, float progress, Animation SinkAnimation) {
    }

    /**
     * When an animation ends, it is detached from the proxy it ran on.
     */
    @Override
    public void onEnd(SceneNode proxy, Animation SinkAnimation) {
        proxy.removeAnimation(SinkAnimation);
    }

    @Override
    public boolean advance(long time) {
        return false;
    }


    /**
     * Unlike init, this switches to the scaled size and calls setLayoutParams, so an icon that is
     * already laid out requests a new layout.
     */
    public void updateIconSize() {
        iconSize = profile.scaledIconSizePx;
        LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        icon.setLayoutParams(layoutParams);
    }

    /**
     * INVISIBLE rather than GONE keeps the title's space, so the icon does not shift when the
     * label is hidden.
     */
    public void setTextVisibility(boolean b) {
        title.setVisibility(b ? VISIBLE : INVISIBLE);
    }
}
