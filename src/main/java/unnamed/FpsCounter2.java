/*
 * Counts frames and their elapsed milliseconds, logging the count each time a second or more has
 * accumulated.
 */
package unnamed;

import android.util.Log;

public class FpsCounter2 {
    private int frameCount;
    private long elapsedMillis;

    public void recordFrame(long delta) {
        frameCount++;
        elapsedMillis += delta;

        if (elapsedMillis >= 1000) {
            Log.d("FPSLoger", "FPS " + frameCount);
            elapsedMillis = 0;
            frameCount = 0;
        }
    }

    /**
     * Average rate uses long arithmetic: 45 frames over 900 ms gives 50.
     */
    public void logFps() {
        if (elapsedMillis != 0)
            Log.d("FPSLoger", "FPS " + frameCount * 1000 / elapsedMillis);
    }
}
