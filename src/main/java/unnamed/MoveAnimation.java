package unnamed;

/**
 * Moves a scene node in a straight line from one point to another.
 */
public class MoveAnimation extends ProgressAnimation {

    private float fromX, fromY, toX, toY;

    /**
     * Starts at (fromX, fromY) and stays there until setPath gives the end point.
     */
    public MoveAnimation(SceneNode target, float fromX, float fromY, float duration) {
        this(target, fromX, fromY, duration, Interpolators.linear());
    }

    public MoveAnimation(SceneNode target, float fromX, float fromY, float duration, Easing interpolator) {
        super(target, duration, interpolator);
        setPath(fromX, fromY, fromX, fromY);
    }

    public void setPath(float fromX, float fromY, float toX, float toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    protected void applyProgress(float elapsed, float progress, SceneNode target) {
        target.setPosition(fromX + (toX - fromX) * progress, fromY + (toY - fromY) * progress);
    }
}
