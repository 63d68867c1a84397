package unnamed;

import android.os.Looper;

/**
 * Small helpers for labels and threads.
 */
public class ViewUtils {

    /**
     * The text without leading and trailing white space; "" for null.
     */
    public static String trim(CharSequence s) {
        return s == null ? "" : s.toString().trim();
    }

    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("not on the main thread");
        }
    }
}
