package com.ixnebex.canvasanimation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import unnamed.FrameScheduler;
import unnamed.SceneNode;
import unnamed.TouchDispatcher;

/**
 * Stands in for the canvas-animation library's AnimationView: a view that draws the scene nodes of
 * its FrameScheduler, steps them while started, and reports touches on the nodes registered with
 * touchHelper.
 */
public abstract class AnimationView extends View implements FrameScheduler.Host, TouchDispatcher.TouchCallback {

    private final FrameScheduler engine = new FrameScheduler(this);
    protected final TouchDispatcher touchHelper = new TouchDispatcher(this);

    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract void init(Context context);

    public FrameScheduler getEngine() {
        return engine;
    }

    public void addEntity(SceneNode node) {
        engine.addAnimator(node);
        invalidate();
    }

    public void removeEntity(SceneNode node) {
        engine.removeAnimator(node);
        invalidate();
    }

    public void clearEntities() {
        engine.getAnimators().clear();
        touchHelper.clearNodes();
        invalidate();
    }

    public void startAnimation() {
        engine.start();
    }

    public void stopAnimation() {
        engine.stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        engine.drawAnimators(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHelper.onTouchEvent(event);
    }

    protected void onEntityClick(SceneNode node) {
        if (node != null) {
            node.fireClick();
        }
    }

    protected void onEntityTouchDown(SceneNode node) {
    }

    /**
     * A touch that ends after moving, or is cancelled.
     */
    protected void onEntityTouchUp(SceneNode node) {
    }

    protected void onEntityDrag(SceneNode node, float dx, float dy) {
    }

    protected void onEntityFling(SceneNode node, VelocityTracker velocityTracker) {
    }

    @Override
    public void onNodeClick(SceneNode node) {
        onEntityClick(node);
    }

    @Override
    public void onNodeDown(SceneNode node) {
        onEntityTouchDown(node);
    }

    @Override
    public void onNodeDrag(SceneNode node, float deltaX, float deltaY) {
        onEntityDrag(node, deltaX, deltaY);
    }

    @Override
    public void onNodeFling(SceneNode node, VelocityTracker velocityTracker) {
        onEntityTouchUp(node);
        onEntityFling(node, velocityTracker);
    }

    @Override
    public void onNodeLongPress(SceneNode node) {
    }

    @Override
    public void onNodeCancel(SceneNode node) {
        onEntityTouchUp(node);
    }
}
