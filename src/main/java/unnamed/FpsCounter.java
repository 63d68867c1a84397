/*
 * Counts frames and sums their elapsed times, logging the frame count and restarting both totals
 * each time the sum reaches 1000.
 */
package unnamed;

import android.util.Log;

public class FpsCounter {
    private long accumulatedTime;
    private int frameCount;

    public void recordFrame(long elapsedTime) {
        frameCount++;
        accumulatedTime += elapsedTime;
        // show fps every seconds
        if (accumulatedTime >= 1000) {
            Log.d("", "FPS " + frameCount);
            accumulatedTime = 0;
            frameCount = 0;
        }
    }
}
