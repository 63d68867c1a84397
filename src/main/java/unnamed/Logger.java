/*
 * Sends messages to Android's log, tagged with the calling class and prefixed by the caller's
 * method and line, for example "[onCreate:42]text". Each public method captures a stack trace,
 * stores the caller in shared static fields, then formats from those fields; because the methods
 * are synchronized, concurrent calls cannot overwrite the fields between recording and use.
 */
package unnamed;

import android.util.Log;

/**
 * Logging always show class name. 
 */
public class Logger {
    static String callerClass;
    static String callerMethod;
    static int callerLine;
    private static boolean enabled;

    static {
        // Logging is turned on when the class loads, and nothing shown turns it off.
        enabled = true;
    }
    
    /** Is logging enabled */
    public static boolean isEnabled() {
        return enabled;
    }
    
    
    /* Add caller source to message */
    private static String formatMessage(String msg){ 
        return new StringBuffer()
        .append("[")
        .append(callerMethod)
        .append(":")
        .append(callerLine)
        .append("]")
        .append(msg).toString();
    }
    private static void recordCaller(StackTraceElement[] elms) {        
        callerClass = elms[1].getClassName(); // index 1 is the method that called the logger
        callerMethod = elms[1].getMethodName();
        callerLine = elms[1].getLineNumber();
    }
    
    public static synchronized void error(String content) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.e(callerClass, formatMessage(content));
        }
    }
    
    public static synchronized void warn(String content) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.w(callerClass, formatMessage(content));
        }
    }
    
    /**
     * A null content logs the text "null" rather than throwing.
     */
    public static synchronized void debug(Object content) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.d(callerClass, formatMessage(content == null ? "null" : content.toString()));
        }
    }
}
