/*
 * Drop target view that drives two kinds of frame animation through one FrameScheduler. The first
 * is a hover rectangle that fades and tints on drag enter and exit. The second is a MovementEntity
 * whose Y is copied into translationY to slide the view in and out. Both listeners keep the view
 * on a hardware layer while an animation runs and drop it at the end. The slide listener also
 * detaches the finished node from the scheduler and stops the scheduler.
 */
package net.telrero.launcher.droptarget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import net.telrero.launcher.ButtonDropTarget;
import net.telrero.launcher.R;

import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.DragObject;
import unnamed.DropListener;
import unnamed.FadeAnimation;
import unnamed.FrameScheduler;
import unnamed.Interpolators;
import unnamed.MoveAnimation;
import unnamed.MovementEntity;
import unnamed.RectNode;
import unnamed.SceneNode;
import unnamed.TintAnimation;

/**
 * Drop target that never accepts a drop itself. It tints a hover rectangle on drag enter and exit,
 * and moves the view vertically by its own height: in when a drag starts, out when it finishes.
 */
public abstract class ButtonDropTargetForDragRecyclerView extends ButtonDropTarget implements FrameScheduler.Host, AnimationListener {
    /**
     * Carries the slide position; onProgress and onEnd copy its Y straight into the view's
     * translationY.
     */
    MovementEntity slideController;
    private FrameScheduler overlayDrawer;
    private MoveAnimation slideAnimator;
    private RectNode hoverState;
    private TintAnimation tintAnimator;
    private FadeAnimation fadeAnimator;

    public ButtonDropTargetForDragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTargets();
    }

    public ButtonDropTargetForDragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTargets();
    }

    /**
     * Called from both constructors. The durations are 300 for the slide, 200 for the tint and 100
     * for the fade, in the animators' own time unit. The tint animator gets an inline listener
     * that only toggles the hardware layer and clears the hover node's animations. The slide
     * animator reports to this view instead.
     */
    protected void initTargets() {
        overlayDrawer = new FrameScheduler(this);
        slideController = new MovementEntity(overlayDrawer);
        slideAnimator = new MoveAnimation(slideController, 0, 0, 300);
        hoverState = new RectNode(0, 0, 0, 0,
                getContext().getResources().getColor(R.color.uninstall_target_hover_tint));
        tintAnimator = new TintAnimation(hoverState, 0, 0, 200, Interpolators.linear());
        fadeAnimator = new FadeAnimation(hoverState, 0, 0, 100, Interpolators.linear());
        tintAnimator.setListener(new AnimationListener() {
            @Override
            public void onStart(SceneNode target, Animation animation) {
                setLayerType(LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onProgress(SceneNode target, float progress, Animation animation) {
            }

            @Override
            public void onEnd(SceneNode target, Animation animation) {
                target.clearAnimations();
                setLayerType(LAYER_TYPE_NONE, null);
            }
        });
        slideAnimator.setListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the hover rectangle covering the whole view after every resize.
        hoverState.setWidth(w);
        hoverState.setHeight(h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Scheduler nodes are painted first, so the child views appear over the hover tint.
        overlayDrawer.drawAnimators(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected boolean acceptDrop(DragObject dragObject, Object dragEvent) {
        return false;
    }

    @Override
    public void onDragEnter(DropListener.DropEvent dragEvent) {
        super.onDragEnter(dragEvent);
        // Clearing first removes any exit animation still attached before the enter pair is added,
        // so enter and exit are never queued on the node together.
        hoverState.clearAnimations();
        // Colours and fade run from 0 to 1 on enter; onDragExit runs the same values back.
        tintAnimator.setColors(0, 0, 1, 1);
        fadeAnimator.setRange(0, 1);
        hoverState.addAnimation(fadeAnimator);
        hoverState.addAnimation(tintAnimator);
        overlayDrawer.addAnimator(hoverState);
        overlayDrawer.start();
    }

    @Override
    public void onDragOver(DropListener.DropEvent e) {
    }

    @Override
    public void onDragExit(DropListener.DropEvent e) {
        super.onDragExit(e);
        hoverState.clearAnimations();
        // This is the reverse of onDragEnter, with the colour arguments swapped. The fade range is
        // reversed too, running 1 to 0 on exit.
        tintAnimator.setColors(1, 1, 0, 0);
        fadeAnimator.setRange(1, 0);
        hoverState.addAnimation(fadeAnimator);
        hoverState.addAnimation(tintAnimator);
        overlayDrawer.addAnimator(hoverState);
        overlayDrawer.start();
    }

    @Override
    public void onDragStart(DragObject dragObject, Object dragEvent, int dragAction) {
        super.onDragStart(dragObject, dragEvent, dragAction);
        // Slides in only when the inherited dragActive flag is set. onDragFinished slides out with
        // no such check.
        if (dragActive) {
            slideIn();
        }
    }

    @Override
    public void onDragFinished() {
        super.onDragFinished();
        slideOut();
    }

    /**
     * The path runs from (0, -height) to (0, 0). Because onProgress copies the entity's Y into
     * translationY, a 120 px tall view moves from a translation of -120 to 0, coming down into
     * place from one full height above.
     */
    private void slideIn() {
        syncBounds();
        slideController.clearAnimations();
        slideController.addAnimation(slideAnimator);
        slideAnimator.setPath(0, -getHeight(), 0, 0);
        overlayDrawer.addAnimator(slideController);
        overlayDrawer.start();
    }

    /**
     * The reverse path: for a 120 px view, translationY goes from 0 to -120, lifting the view by
     * its own height.
     */
    private void slideOut() {
        syncBounds();
        slideAnimator.setPath(0, 0, 0, -getHeight());
        slideController.clearAnimations();
        slideController.addAnimation(slideAnimator);
        overlayDrawer.addAnimator(slideController);
        overlayDrawer.start();
    }

    /**
     * Copies the current layout box into the entity before every slide, so each path uses the
     * height the view has at that moment.
     */
    private void syncBounds() {
        slideController.setX((float) getLeft());
        slideController.setY((float) getTop());
        slideController.setWidth(getWidth());
        slideController.setHeight(getHeight());
    }

    @Override
    public boolean advance(long dt) {
        return false;
    }

    @Override
    public void onStart(SceneNode target, Animation animation) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * The slide entity is the only node this listener is attached to; its Y becomes the view's
     * vertical translation on each step.
     */
    @Override
    public void onProgress(SceneNode target, float progress, Animation animation) {
        if (target == slideController) {
            setTranslationY(target.getY());
        }
    }

    @Override
    public void onEnd(SceneNode target, Animation animation) {
        // Writes the final Y so the translation lands on the path's end point even if the last
        // progress step fell short. It then clears the entity, removes it from the scheduler,
        // stops the scheduler and leaves the hardware layer.
        setTranslationY(target.getY());
        target.clearAnimations();
        overlayDrawer.removeAnimator(target);
        overlayDrawer.stop();
        setLayerType(LAYER_TYPE_NONE, null);
    }

}
