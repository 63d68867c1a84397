/*
 * Copies a scene node's animated position and scale onto an AnimatedItem while blocking touches on
 * the drag layer. When the animation ends, it unblocks touches, tells the item and the drag
 * controller, and shows the overlay view.
 */
package unnamed;

import android.view.View;

import net.telrero.launcher.DragLayer;

public class DragAnimationListener extends DragItem {
	private DragLayer dragLayer;
	private DragController2 workspace;
	private AnimatedItem animatedItem;
	private View overlayView;

	public DragAnimationListener(DragLayer dragLayer, DragController2 workspace) {
		this.dragLayer = dragLayer;
		this.workspace = workspace;
	}

	public void setTarget(AnimatedItem animatedItem) {
		this.animatedItem = animatedItem;
		// The node starts from the item's current translation, so the animation begins where the
		// item already sits.
		setX(animatedItem.getTranslationX());
		setY(animatedItem.getTranslationY());
	}
	@Override
	public void onAnimationUpdate(SceneNode sceneNode, float progress, Animation animation) {
		super.onAnimationUpdate(sceneNode, progress, animation);
		// The item follows the node only after the base class has processed the frame.
		animatedItem.setTranslationX(sceneNode.getX());
		animatedItem.setTranslationY(sceneNode.getY());
		animatedItem.setScaleX(sceneNode.getScaleX());
		animatedItem.setScaleY(sceneNode.getScaleY());
	}

	@Override
	public void onAnimationStart(SceneNode sceneNode, Animation animation) {
		super.onAnimationStart(sceneNode, animation);
		dragLayer.setBlockTouch(true);
	}

	@Override
	public void onAnimationEnd(SceneNode sceneNode, Animation animation) {
		super.onAnimationEnd(sceneNode, animation);
		// Touch is released before the finish callbacks, so input is already live while they run.
		dragLayer.setBlockTouch(false);
		animatedItem.onAnimationFinished();
		workspace.onDragAnimationFinished();
		// setOverlayView must have been called before the animation ends.
		overlayView.setVisibility(View.VISIBLE);
	}

	public void setOverlayView(View overlayView) {
		this.overlayView = overlayView;
	}
}
