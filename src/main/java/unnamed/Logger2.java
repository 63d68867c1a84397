/*
 * Static wrappers over android.util.Log, plus helpers that build a tag from a class name and turn
 * a throwable's stack trace into text.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Tagged logging for the quick-settings helpers.
 */
public class Logger2 {
    private static final int MAX_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        // Names longer than 23 characters are cut to their first 23; shorter names stay whole.
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // Prints the full trace, causes included, into a string buffer.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
