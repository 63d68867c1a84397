/*
 * Shows a launcher item as a text label with its icon drawn beside or above it, and takes part in
 * dragging and scene animations. The constructor fixes the icon size and text size from styled
 * attributes and LauncherPrefs. bindItem or bindCampaign then fill in the icon and text. bindItem
 * stores the BaseEvent as the view's tag, and setPosition and getItemPosition read it back. The
 * animation callbacks move the view to its scene node's coordinates.
 */
package net.telrero.launcher.yoloview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import net.bribeza.ui.dragrecycleview.DragLayer;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.apkcampaign.ApkCampaign;

import unnamed.LauncherApp;
import unnamed.DraggableView;
import unnamed.MovementEntity;
import unnamed.LauncherPrefs;
import unnamed.IconCache;
import unnamed.BaseEvent;
import unnamed.ItemUpdater;
import unnamed.Logger;
import unnamed.FrameScheduler;
import unnamed.SceneNode;
import unnamed.Animation;

public class SimpleBubbleTextView extends TextView implements DraggableView {
	private Drawable icon;
	private MovementEntity movementEntity;
	private FrameScheduler engine;
	private final int iconSize;
	private final boolean iconAtStart;
	private final Launcher launcher;

	/**
	 * The grid's column count is passed as the span whenever the position is updated.
	 */
	private int itemSpan = LauncherApp.getInstance().deviceProfile.gridConfig.numColumns;

	public SimpleBubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view only works inside a Launcher context; any other context fails this cast.
		launcher = (Launcher) context;
		final LauncherPrefs prefs = launcher.getLauncherPrefs();
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, 0, 0);
		iconAtStart = a.getBoolean(0, false);
		// Type 0 uses the primary text size. Type 1 uses the secondary text and icon sizes. Any
		// other value keeps the XML text size and the primary icon size.
		final int type = a.getInteger(2, 0);
		int defaultIconSize = prefs.iconSizePx;
		if (type == 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, prefs.iconTextSizePx);
		} else if (type == 1) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, prefs.secondaryTextSizePx);
			defaultIconSize = prefs.secondaryIconSizePx;
		}
		// An explicit size attribute overrides whichever default the type chose.
		iconSize = a.getDimensionPixelSize(1, defaultIconSize);
		a.recycle();
	}

	public void bindItem(BaseEvent info, IconCache sink) {
		bindItem(info, sink, false);
	}

	public void bindItem(BaseEvent info, IconCache sink, boolean animateY) {
		setVisibility(VISIBLE);
		Bitmap b = info.getIcon(sink);
		// The bitmap comes from the event through the icon cache and is wrapped by the launcher at
		// this view's fixed icon size.
		setIconDrawable(launcher.createIconDrawable(b), iconSize);
		if (info.extra != null) {
		}
		setText(info.title);
		// The tag is what setPosition and getItemPosition later cast back to BaseEvent, so those
		// calls require a prior bindItem.
		setTag(info);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private Drawable setIconDrawable(Drawable icon, int iconSize) {
		this.icon = icon;
		// With a size of -1, the drawable keeps its existing bounds, which setCompoundDrawables
		// then uses as they are.
		if (iconSize != -1) {
			this.icon.setBounds(0, 0, iconSize, iconSize);
		}
		if (iconAtStart) {
			// The relative variant places the icon at the start edge, so it mirrors in
			// right-to-left layouts; older platforms fall back to the left side.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				setCompoundDrawablesRelative(this.icon, null, null, null);
			} else {
				setCompoundDrawables(this.icon, null, null, null);
			}
		} else {
			setCompoundDrawables(null, this.icon, null, null);
		}
		return icon;
	}

	public void bindCampaign(ApkCampaign campaign) {
		if (campaign != null && campaign.getSource() != null) {
			if (!TextUtils.isEmpty(campaign.getSource().getIcon())) {
				int defaultIcon = R.drawable.ic_yolo_add;
				// The placeholder is shown through onPrepareLoad until the remote icon arrives.
				// The label is set whether or not an icon URL exists.
				Picasso.with(getContext()).load(campaign.getSource().getIcon())
						.placeholder(defaultIcon).into(iconCallback);
			}
			setText(campaign.getSource().getLabel());
		}
	}

	static class IconCallback implements Target {
		private SimpleBubbleTextView owner;

		public IconCallback(SimpleBubbleTextView comment) {
			this.owner = comment;
		}

		@Override
		public void onBitmapFailed(Drawable drawable) {
		}

		@Override
		public void onPrepareLoad(Drawable drawable) {
			// Receives the placeholder drawable and sets it at the normal icon size.
			owner.setIcon(drawable);
		}

		@Override
		public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom result) {
			// The downloaded bitmap replaces the placeholder. A failed load leaves whatever icon
			// was already set.
			BitmapDrawable drawable = new BitmapDrawable(loadedImage);
			owner.setIcon(drawable);
		}
	}

	/**
	 * Kept in a field because Picasso holds its targets only weakly.
	 */
	private final IconCallback iconCallback = new IconCallback(this);

	private void setIcon(Drawable icon) {
		setIconDrawable(icon, iconSize);
	}

	@Override
	public void setEngine(FrameScheduler engine) {
		this.engine = engine;
	}

	@Override
	public void setMovementEntity(MovementEntity movementEntity) {
		this.movementEntity = movementEntity;
		// The entity is also told about this view, so the two stay linked both ways.
		movementEntity.attachView(this);
	}

	@Override
	public MovementEntity getMovementEntity() {
		return movementEntity;
	}

	@Override
	public void getDragBounds(DragLayer dragLayer, Rect recycle) {
		dragLayer.getScaledBounds(this, recycle);
	}

	@Override
	public void setPosition(int newPosition) {
		BaseEvent baseEvent = (BaseEvent) getTag();
		// The event works out its new placement from the position and the grid span, and
		// ItemUpdater then receives the changed event.
		baseEvent.updatePosition(newPosition, itemSpan);
		ItemUpdater.updateItemInfo(getContext(), baseEvent);
	}

	@Override
	public int getItemPosition() {
		BaseEvent baseEvent = (BaseEvent) getTag();
		return baseEvent.position;
	}

	@Override
	public boolean isDraggable() {
		return true;
	}

	@Override
	public void onStart(SceneNode node, Animation animation) {
	}

	@Override
	public void onProgress(SceneNode node, float progress, Animation animation) {
		// Each animation frame moves the view to the node's coordinates while keeping its current
		// size.
		layout((int) node.getX(), (int) node.getY(), (int) node.getX() + getWidth(), (int) node.getY() + getHeight());
	}

	@Override
	public void onEnd(SceneNode node, Animation animation) {
		// The finished animation is removed from its node.
		node.removeAnimation(animation);
		Logger.debug("onend animation view " + this);
	}

}
