/*
 * Runs a looping RotateAnimation on this scene node through a FrameScheduler. On each frame it
 * copies the node's rotation onto a view and passes start, progress and end events on to
 * listener3. The view uses a hardware layer while the animation runs.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

public class FlipAnimator extends SceneNode implements AnimationListener {
	private FrameScheduler controller;
	private final RotateAnimation spring;
	private View view;
	private AnimationListener listener3;

	public FlipAnimator(FrameScheduler controller, View view, AnimationListener listener3) {
		this.controller = controller;
		this.view = view;
		this.listener3 = listener3;
		// The animation drives this node with the argument 300, repeats, and reports back to this
		// object.
		spring = new RotateAnimation(this, 300);
		spring.setLoop(true);
		spring.setListener(this);
	}

	public void start() {
		// Existing animations are cleared first, so calling start again never adds the spring
		// twice.
		clearAnimations();
		addAnimation(spring);
		controller.addAnimator(this);
		controller.start();
	}

	public void stop() {
		clearAnimations();
		controller.stop();
	}


	@Override
	public void onStart(SceneNode sceneNode, Animation animation) {
		// Uses a hardware layer only for the life of the animation; onEnd drops it.
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		listener3.onStart(sceneNode, animation);
	}

	@Override
	public void onProgress(SceneNode sceneNode, float p, Animation animation) {
		view.setRotation(sceneNode.getRotation());
		listener3.onProgress(sceneNode, p, animation);
	}

	@Override
	public void onEnd(SceneNode sceneNode, Animation animation) {
		view.setLayerType(View.LAYER_TYPE_NONE, null);
		listener3.onEnd(sceneNode, animation);
		// The scheduler stops only if nothing else is still animating.
		controller.stopIfIdle();
	}

	@Override
	public void draw(Canvas c) {

	}
}
