/*
 * Draws a filled circle sized to its box, with a BitmapNode child centered inside it. Touch events
 * swap scale animations: a press starts the enter animation, and a release or cancel starts the
 * exit one. The animations stay null until setAnimations runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class CircleSprite extends SceneNode {
    private BitmapNode bitmapNode;
    private ScaleAnimation enterAnim;
    private ScaleAnimation exitAnim;

    public CircleSprite(float width, float height, int color) {
        super();
        this.width = width;
        this.height = height;
        this.paint.setColor(color);
        this.paint.setAntiAlias(true);
        bitmapNode = new BitmapNode();
        addChild(bitmapNode);
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius is half the width, so the height only moves the center. For example, an 80 by
        // 100 box at (0, 0) gives center (40, 50) and radius 40.
        canvas.drawCircle(getX() + getWidth() / 2, getY() + getHeight() / 2, getWidth() / 2, paint);
    }

    @Override
    public void onPress() {
        super.onPress();
        clearAnimations();
        addAnimation(enterAnim);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        clearAnimations();
        addAnimation(exitAnim);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        clearAnimations();
        addAnimation(exitAnim);
    }

    public void setAnimations(ScaleAnimation enter, ScaleAnimation exit) {
        this.enterAnim = enter;
        this.exitAnim = exit;
    }

    public void setImage(Bitmap bitmap) {
        bitmapNode.setBitmap(bitmap);
        bitmapNode.setX(getWidth() / 2 - bitmapNode.getWidth() / 2);
        bitmapNode.setY(getHeight() / 2 - bitmapNode.getHeight() / 2);
    }

}
