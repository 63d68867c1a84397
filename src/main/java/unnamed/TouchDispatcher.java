/*
 * Turns raw MotionEvents into node-level callbacks for a list of registered nodes. On down it
 * picks the topmost node under the finger, presses it and schedules a long-press message. Move
 * events feed a velocity tracker, mark the gesture as moved after 15 pixels and report drag
 * deltas. Up reports a click if the finger never moved and no long press fired, and a fling
 * otherwise. The long press arrives through a Handler that holds the dispatcher only weakly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TouchDispatcher {

    // Class Members
    private List<SceneNode> nodes;

    /**
     * When false, a down that misses every touchable node is still reported to onNodeDown and
     * keeps pressed true.
     */
    private boolean enabled;

    // Technical Data
    private float originalX, originalY, lastX, lastY, deltaX, deltaY;
    /**
     * The system long-press delay in milliseconds, read once at construction.
     */
    private final int longPressTimeout;
    private boolean pressed, moved, longPressFired;
    private LongPressHandler longPressHandler;
    private int action;
    private VelocityTracker velocityTracker;
    /**
     * The node found at the last down, possibly null; every later callback in the gesture reports
     * this node, even after the finger leaves it.
     */
    private SceneNode current;
    private TouchCallback callback;

    public interface TouchCallback {
        public void onNodeClick(SceneNode node);

        public void onNodeDown(SceneNode node);

        public void onNodeDrag(SceneNode node, float deltaX, float deltaY);

        public void onNodeFling(SceneNode node, VelocityTracker velocityTracker);

        public void onNodeLongPress(SceneNode node);

        public void onNodeCancel(SceneNode node);
    }

    public TouchDispatcher(TouchCallback callback) {
        this.callback = callback;
        nodes = new ArrayList<SceneNode>();
        enabled = true;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public void addNode(SceneNode node) {
        nodes.add(node);
    }

    public void removeNode(SceneNode node) {
        nodes.remove(node);
    }

    public void clearNodes() {
        nodes.clear();
    }

    public boolean onTouchEvent(MotionEvent event) {
        action = event.getAction();

        // ACTION_MASK strips the pointer index bits, so secondary-pointer down and up events match
        // no case.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // Prepare velocity tracker for fling methods.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    // The tracker is reused across gestures and cleared at each down, so the fling
                    // velocity covers only the current gesture.
                    velocityTracker.clear();
                }

                originalX = lastX = event.getX();
                originalY = lastY = event.getY();

                moved = false;
                pressed = true;

                // Any long press still pending from an earlier gesture is removed before a new one
                // may be scheduled.
                cancelLongPress();

                current = findNodeAt(event);

                // onPress and onNodeDown go only to a touchable node; a hit on an untouchable node
                // is handled like a miss.
                if (current != null && current.isTouchable()) {
                    current.onPress();
                }

                if (current != null && current.isTouchable()) {
                    callback.onNodeDown(current);

                    // The Handler is created on the first touchable down, on the thread delivering
                    // touch events, whose looper it then uses.
                    if (longPressHandler == null)
                        longPressHandler = new LongPressHandler(this);

                    scheduleLongPress();
                } else {
                    if (!enabled) {
                        callback.onNodeDown(current);
                        pressed = true;
                    } else {
                        pressed = false;
                    }
                }

                Log.d("TouchListener", "action down " + current);

                break;

            case MotionEvent.ACTION_UP:
                // A tap is an up without movement past the threshold. The click is skipped if the
                // long press already fired, and onNodeClick receives null if the down hit nothing.
                if (!moved) {

                    if (current != null)
                        current.onRelease();

                    Log.d("TouchListener", "action up " + current + " performLongClick " + longPressFired);

                    if (!longPressFired)
                        callback.onNodeClick(current);
                } else {
                    // Fire off a fling.
                    velocityTracker.addMovement(event);

                    if (current != null)
                        current.onRelease();

                    // The tracker passed on already holds the up event, so its history ends at the
                    // lift-off point.
                    callback.onNodeFling(current, velocityTracker);

                }

                cancelLongPress();

                moved = false;

                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();

                }

                velocityTracker.addMovement(event);

                // Movement counts once either axis strays 15 pixels from the down point: a down at
                // (100, 100) and a move to (110, 116) sets moved. Only later moves cancel the long
                // press, so the event that crosses the threshold leaves it pending.
                if (!moved && (Math.abs(event.getX() - originalX) >= 15f
                        || Math.abs(event.getY() - originalY) >= 15f)) {
                    moved = true;
                } else if (moved) {
                    cancelLongPress();
                }

                // Drag deltas are measured from the previous event, not from the down point, and
                // are reported even before the threshold is crossed.
                deltaX = event.getX() - lastX;
                deltaY = event.getY() - lastY;

                callback.onNodeDrag(current, deltaX, deltaY);

                lastX = event.getX();
                lastY = event.getY();

                // onDrag takes (dy, dx), so the y delta goes first.
                if (current != null)
                    current.onDrag(deltaY, deltaX);

                break;

            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();

                if (current != null)
                    current.onCancel();

                // onNodeCancel receives null when the gesture started on no node.
                callback.onNodeCancel(current);

                break;
        }

        // Every event is consumed, whether or not it hit a node.
        return true;

    }

    private void scheduleLongPress() {
        Message m = new Message();
        // The same code identifies the message when it is handled and when removeMessages cancels
        // it.
        m.what = 1154;

        longPressFired = false;

        longPressHandler.sendMessageDelayed(m, longPressTimeout);
    }

    private void cancelLongPress() {
        // Clearing the flag lets the next gesture click; ACTION_UP reads it before calling this.
        longPressFired = false;

        if (longPressHandler != null) {
            longPressHandler.removeMessages(1154);
        }
    }

    private void onLongPress() {
        longPressFired = true;

        callback.onNodeLongPress(current);
    }

    public SceneNode findNodeAt(MotionEvent event) {

        SceneNode node, result = null;
        float x = event.getX();
        float y = event.getY();

        // Nodes are scanned from the last added to the first, so a later node wins where bounds
        // overlap. Only the bounds test decides, so hidden or untouchable nodes can still be
        // found.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            node = nodes.get(i);
            if (node.containsPoint(x, y)) {
                result = node;
                break;
            }
        }

        return result;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    final static class LongPressHandler extends Handler {

        private WeakReference<TouchDispatcher> dispatcher;

        public LongPressHandler(TouchDispatcher dispatcher) {
            this.dispatcher = new WeakReference<TouchDispatcher>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TouchDispatcher dispatcher;

            // Only the long-press code is acted on, and nothing happens once the dispatcher has
            // been garbage collected.
            if (msg.what == 1154 && (dispatcher = this.dispatcher.get()) != null) {
                dispatcher.onLongPress();
            }
        }
    }
}
