/*
 * Animated view that moves keyword bubbles across itself and reports taps on them. Each advance
 * step returns bubbles that have moved fully above the top edge to the BubbleFactory pool. Once
 * accumulated dt passes 900, it obtains one new bubble from the pool; with no keywords, the engine
 * is stopped instead. startEmitting and stop bracket the running flag, which setVisibility and
 * setData consult before restarting animation. On start, bubbles already in the engine are shrunk
 * to scale zero and launched one at a time from a stack, 50 ms apart.
 */
package net.telrero.launcher.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.VelocityTracker;

import com.ixnebex.canvasanimation.DelayActionAnimationView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import net.telrero.launcher.R;

import unnamed.BubbleFactory;
import unnamed.Bubble;
import unnamed.CollectionUtils;
import unnamed.FpsCounter2;
import unnamed.Logger;
import unnamed.SceneNode;

public class BubbleGroupView extends DelayActionAnimationView {

    public float amplitude;

    public Paint paint;
    public int bubbleWidth;
    public int smallTextSize;

    public float textMargin;

    Random random;

    /**
     * Seventeen fixed colours; getRandomColor picks one by a uniformly random index.
     */
    int[] palette = {
            Color.parseColor("#61bd6d"),
            Color.parseColor("#1abc9c"),
            Color.parseColor("#54acd2"),
            Color.parseColor("#2c82c9"),
            Color.parseColor("#9365b8"),
            Color.parseColor("#41a85f"),
            Color.parseColor("#00a885"),
            Color.parseColor("#3d8eb9"),
            Color.parseColor("#2969b0"),
            Color.parseColor("#553982"),
            Color.parseColor("#28324e"),
            Color.parseColor("#fac51c"),
            Color.parseColor("#f37934"),
            Color.parseColor("#d14841"),
            Color.parseColor("#b8312f"),
            Color.parseColor("#75706b"),
            Color.parseColor("#eb6b56")
    };
    private BubbleClickListener bubbleClickListener;
    private StackPopTask popTask;
    /**
     * Bubbles waiting to launch. startEmitting fills it and popNextBubble drains it one per post,
     * so the last bubble pushed launches first.
     */
    private Stack<Bubble> pendingBubbles;
    /**
     * Set between startEmitting and stop. setVisibility and setData call startAnimation() only
     * while it is true.
     */
    private boolean running;

    public BubbleGroupView(Context context) {
        super(context);
    }

    public BubbleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FpsCounter2 physics;
    private List<String> keywords;
    private BubbleFactory bubblePool;
    /**
     * Accumulates dt between spawns. It is reset to zero rather than reduced by 900, so any
     * overshoot past the threshold is dropped.
     */
    private long spawnTimer;

    @Override
    protected void onDelayedStart() {

    }

    @Override
    public boolean advance(long dt) {
        physics.recordFrame(dt);
        // With a null or empty keyword list, the engine is stopped and no bubbles are culled or
        // spawned this step.
        if (CollectionUtils.isNullOrEmpty(keywords)) {
            getEngine().stop();
            return false;
        }
        List<SceneNode> list = getEngine().getAnimators();
        int size = list.size();
        // Culls bubbles whose Y is below minus their own height, that is, fully above the view.
        // Removing one shifts later entries down, so i and size step back to revisit the same
        // index; this depends on removeEntity shrinking the list that getAnimators returned. Each
        // culled node is cast to Bubble for recycling.
        for (int i = 0; i < size; i++) {
            SceneNode bubble = list.get(i);
            if (bubble.getY() < -bubble.getHeight()) {
                removeEntity(bubble);
                touchHelper.removeNode(bubble);
                bubblePool.recycleBubble((Bubble) bubble);
                i--;
                size--;
                Logger.debug("remove bubble");
            }
        }
        spawnTimer = spawnTimer + dt;
        // For example, with a steady dt of 16, the timer reaches 896 after 56 frames and 912 after
        // 57, so one bubble spawns every 57 frames.
        if (spawnTimer > 900) {
            Bubble bubble = (Bubble) bubblePool.obtainBubble();
            touchHelper.addNode(bubble);
            addEntity(bubble);
            Logger.debug("add bubble");
            spawnTimer = 0;
        }
        return false;
    }

    @Override
    protected void init(Context context) {
        amplitude = getResources().getDimension(R.dimen.amplitude);

        random = new Random();

        pendingBubbles = new Stack<>();

        bubbleWidth = (int) getResources().getDimension(R.dimen.bubble_width);

        smallTextSize = (int) getResources().getDimension(R.dimen.small_text_size4);

        textMargin = getResources().getDimension(R.dimen.bubble_text_margin);

        paint = new Paint();
        paint.setAntiAlias(true);
        physics = new FpsCounter2();
        touchHelper.setEnabled(false);

        // The pool is given this view now and receives its keyword labels later through setData.
        bubblePool = new BubbleFactory(this);

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE calls stopAnimation(). Becoming VISIBLE calls
        // startAnimation() only while running, so showing a stopped view does not restart it.
        if (visibility != VISIBLE) {
            stopAnimation();
        } else {
            if (running) {
                startAnimation();
            }
        }
    }

    public void setBubbleClickListener(BubbleClickListener bubbleClickListener) {
        this.bubbleClickListener = bubbleClickListener;
    }

    /**
     * The same list is read by advance, so passing null or an empty list makes the next step stop
     * the engine.
     */
    public void setData(List<String> keywords) {
        this.keywords = keywords;
        bubblePool.setLabels(keywords);
        if (running) {
            startAnimation();
        }
    }

    /**
     * @return a random color from a palette of colors
     */
    private int getRandomColor() {
        return palette[random.nextInt(palette.length)];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    //=========
    //Interface
    //=========

    public interface BubbleClickListener {
        void onBubbleClick(SceneNode target);
    }


    @Override
    public void onEntityTouchDown(SceneNode entity) {
    }

    @Override
    public void onEntityFling(SceneNode entity, VelocityTracker velocityTracker) {
        Log.d("", "onTouchUp entity " + entity);
    }

    @Override
    protected void onEntityClick(SceneNode entity) {
        // A null entity or a missing listener is ignored; otherwise the tapped node goes to the
        // listener unchanged.
        if (entity != null) {
            entity.getDepth();
            if (bubbleClickListener != null) {
                bubbleClickListener.onBubbleClick(entity);
            }
        }
    }

    @Override
    public void onEntityDrag(SceneNode entity, float horizontal, float vertical) {
        if (entity != null) {
            if (entity instanceof Bubble) {
                // keep the bubble inside the bounds of this view

                float left = entity.getX() + horizontal;
                float top = entity.getY() + vertical;

                if (left < 0) {
                    left = 0;
                } else if (left + entity.getWidth() > getWidth()) {
                    left = getWidth() - entity.getWidth();
                }

                if (top < 0) {
                    top = 0;
                } else if (top + entity.getHeight() > getHeight()) {
                    top = getHeight() - entity.getHeight();
                }

                entity.setX(left);
                entity.setY(top);
            } else {
                onEntityDragged(entity, horizontal, vertical);
            }
        }
    }

    /**
     * Hook for dragged nodes that are not Bubbles; it does nothing by default.
     */
    protected void onEntityDragged(SceneNode entity, float horizontalMove, float verticalMove) {

    }


    /**
     * Holds the view only through a weak reference; once the view has been collected, run does
     * nothing.
     */
    static class StackPopTask implements Runnable {
        private WeakReference<BubbleGroupView> viewRef;

        public StackPopTask(BubbleGroupView container) {
            viewRef = new WeakReference<>(container);
        }

        @Override
        public void run() {
            if (viewRef.get() != null) {
                viewRef.get().popNextBubble();
            }
        }
    }

    public void start() {
        startEmitting();
    }

    public void startEmitting() {
        // A second call while running returns before touching the stack or posting anything.
        if (running) {
            return;
        }
        running = true;
        startAnimation();
        List<SceneNode> bubbles = getEngine().getAnimators();
        if (bubbles != null) {
            pendingBubbles.clear();
            for (SceneNode bubble : bubbles) {
                if (bubble instanceof Bubble) {
                    bubble.setScale(0);
                    pendingBubbles.push((Bubble) bubble);
                }
            }
            if (pendingBubbles.size() > 0) {
                if (popTask == null) {
                    popTask = new StackPopTask(this);
                }
                // Removing any pending post first keeps a single 50 ms launch chain, even if an
                // earlier chain has not finished.
                removeCallbacks(popTask);
                postDelayed(popTask, 50);
            }
        }

    }

    /**
     * Launches the top bubble and reposts itself while bubbles remain. With four bubbles queued,
     * launches fall about 50, 100, 150 and 200 ms after startEmitting.
     */
    private void popNextBubble() {
        if (!pendingBubbles.isEmpty()) {
            Bubble bubble = pendingBubbles.pop();
            if (bubble != null) {
                bubble.launch();
            }
            if (pendingBubbles.size() > 0) {
                postDelayed(popTask, 50);
            }
        }
    }

    public void stop() {
        // Cleared before stopAnimation(), so a later setVisibility(VISIBLE) or setData does not
        // call startAnimation().
        running = false;
        // Cancels the launch chain and empties the queue. It then sets every bubble to scale zero,
        // where it stays until a later startEmitting launches it again.
        removeCallbacks(popTask);
        pendingBubbles.clear();
        List<SceneNode> bubbles = getEngine().getAnimators();
        if (bubbles != null) {
            for (SceneNode bubble : bubbles) {
                if (bubble instanceof Bubble) {
                    bubble.clearAnimations();
                    bubble.setScale(0);
                }
            }
        }
        stopAnimation();
    }

}
