/*
 * Base node of a drawable scene tree. Each node holds position, size, scale, rotation, alpha and a
 * paint, plus a list of animations and a list of child nodes. update ticks the animations, then
 * onUpdate, then the children, and returns whether this node or any child changed, using the dirty
 * flag that setters raise. render draws the node scaled and rotated about its anchor, then renders
 * the children translated to its position. Both lists are copy-on-write, so update and render
 * iterate over snapshots while entries are added or removed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SceneNode {

    /**
     * Raised by mutators when a value changes, then read and cleared by update.
     */
    protected boolean dirty;
    private boolean changed;
    protected float x, y, width, height, alpha;
    protected float scaleX, scaleY, rotation;
    /**
     * The anchor is a fraction of half the width and height. The pivot is x + anchorX * width / 2,
     * so (0, 0) pivots at the top-left corner and (1, 1) at the center.
     */
    private float anchorX, anchorY;
    protected int depth, color;
    private boolean hidden;
    private Object tag;
    private boolean visible, touchable;
    protected Paint paint;
    protected CopyOnWriteArrayList<Animation> animations;

    public CopyOnWriteArrayList<SceneNode> children;
    private AnimatorCallback listener;
    private AnimatorListener removeListener;

    public void setAnchor(float ax, float ay) {
        this.anchorX = ax;
        this.anchorY = ay;

        dirty = true;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;

        dirty = true;
    }

    public Paint getPaint() {
        return paint;
    }

    public boolean isVisible() {
        return visible;
    }

    public SceneNode() {
        this(new Paint());
        this.visible = true;
        this.touchable = true;
    }

    /**
     * Create a scene node based on an existing paint instance.
     */
    public SceneNode(Paint paint) {
        super();

        this.paint = paint;
        scaleX = 1f;
        scaleY = 1f;
        animations = new CopyOnWriteArrayList<Animation>();
        children = new CopyOnWriteArrayList<SceneNode>();
        visible = true;
        touchable = true;
    }

    public void addChild(SceneNode child) {
        this.children.add(child);
    }

    /**
     * Add a new animation to the scene node.
     */
    public void addAnimation(Animation animation) {
        // The animation is retargeted and reset, then moved to the end of the list. Adding one
        // that is already present therefore restarts it without ticking it twice per update.
        synchronized (this.animations) {
            animation.setTarget(this);
            animation.reset();

            animations.remove(animation);
            animations.add(animation);
        }
    }

    public void removeAnimation(Animation animation) {
        synchronized (animations) {
            animations.remove(animation);
        }
    }

    public void clearAnimations() {
        synchronized (animations) {
            animations.clear();
        }
    }

    /**
     * Determine if the given xy coordinate lie within bounds of the node.
     */
    public boolean containsPoint(float x, float y) {
        // The hit box grows from the top-left corner by getScale, the larger of scaleX and scaleY.
        // For example, at x 10 with width 20 and scale 2, x values from 10 to 50 hit.
        return (x >= getX() && x <= getX() + getWidth() * getScale()
                && y >= getY() && y <= getY() + getHeight() * getScale())
                ? true
                : false;
    }

    /**
     * Get the default alpha value for this node. Leaf node classes can use this
     * as part of the calculation for drawing child nodes, or just ignore it.
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * Set the default alpha for this leaf node.
     * Set the default alpha for all children nodes.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;

        // Children get the same alpha recursively, and the paint takes alpha scaled to 0-255; for
        // example, 0.5 becomes (int) 127.5 = 127.
        for (SceneNode child : children) {
            child.setAlpha(alpha);
        }

        paint.setAlpha((int) (255.0f * alpha));

        dirty = true;
    }

    public void setColor2(int color) {
        this.color = color;
        paint.setColor(color);

        dirty = true;
    }

    public void offsetX(float speed) {

        // A zero offset leaves the dirty flag as it was.
        if (speed != 0) {
            dirty = true;
        }

        x += speed;
    }

    public void offsetY(float speed) {

        if (speed != 0) {
            dirty = true;
        }

        y += speed;
    }

    public void offset(float x, float y) {

        if (x != 0 || y != 0) {
            dirty = true;
        }

        this.x += x;
        this.y += y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        if (this.x != x) {
            dirty = true;
        }

        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        if (this.y != y) {
            dirty = true;
        }

        this.y = y;
    }

    public void setWidth(float width) {
        if (this.width != width) {
            dirty = true;
        }

        this.width = width;
    }

    public void setHeight(float height) {
        if (this.height != height) {
            dirty = true;
        }

        this.height = height;
    }

    public float getScale() {
        return Math.max(scaleX, scaleY);
    }

    public void setScale(float scale) {
        // The node is marked dirty when either axis differs from the new uniform scale.
        if (scale != (scaleX) || scale != scaleY) {
            dirty = true;
        }

        this.scaleX = scale;
        this.scaleY = scale;
    }

    public void setScaleXY(float x, float y) {
        if (x != (scaleX) || y != scaleY) {
            dirty = true;
        }

        this.scaleX = x;
        this.scaleY = y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Override this method to provide a generic update for the node, but be
     * sure to call super.update().
     */
    public boolean update(long tick) {
        // Animations run before onUpdate, so that hook sees this frame's animated values.
        for (Animation anim : animations) {
            anim.tick(tick, this);
        }

        onUpdate(tick);

        // Update children.
        for (SceneNode child : children) {
            // changed is overwritten by each child, but dirty keeps any true result, so one
            // changed child is enough to report this node as changed.
            changed = child.update(tick);

            if (changed) {
                dirty = true;
            }
        }

        // The result is captured before dirty is cleared, so each change is reported by exactly
        // one update call.
        changed = dirty;

        dirty = false;

        // Tell parent that this node has changed.
        return changed;
    }

    protected void onUpdate(long tick) {
    }

    /**
     * Clean up method. Override this method to clean up your node. Remember to
     * call super.clear().
     */
    public void clear() {
        // Animations and children are dropped without clearing the children themselves, and then
        // the onClear hook runs.
        animations.clear();
        children.clear();

        onClear();
    }

    protected void onClear() {
    }

    public void onPress() {

    }

    public void onDrag(float dy, float dx) {
    }

    public void onRelease() {
    }

    public abstract void draw(Canvas canvas);

    public void render(Canvas canvas) {
        if (!hidden) {
            // The save/restore pair limits this node's scale, rotation and translation to itself
            // and its children.
            canvas.save();

            applyTransform(canvas);

            // Rotation uses the same anchor pivot as the scale in applyTransform.
            canvas.rotate(rotation, x + anchorX * width / 2f, y + anchorY
                    * height / 2f);

            draw(canvas);

            // Children render after a translation by x, y, so their coordinates are relative to
            // this node's top-left corner and inherit its scale and rotation.
            canvas.translate(x, y);

            for (SceneNode child : children) {
                child.render(canvas);
            }

            canvas.restore();

        }
    }

    private void applyTransform(Canvas canvas) {
        // Translating to the pivot, scaling and translating back scales about the anchor point
        // instead of the canvas origin.
        canvas.translate(x + anchorX * width / 2f, y + anchorY * height / 2f);
        canvas.scale(getScaleX(), getScaleY());
        canvas.translate(-(x + anchorX * width / 2f), -(y + anchorY * height
                / 2f));
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setPosition(float x, float y) {

        if (this.x != x || this.y != y) {
            dirty = true;
        }

        this.x = x;
        this.y = y;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void onCancel() {
    }

    public void setListener(AnimatorCallback animationListener) {
        this.listener = animationListener;
    }

    /**
     * Passes this node to the callback set through setListener; nothing happens when none is set.
     */
    public void fireClick() {
        if (listener != null) {
            listener.onAnimate(this);
        }
    }

    public void fireRemove() {
        if (removeListener != null) {
            removeListener.onAnimate(this);
        }
    }
}
