/*
 * Writes Android warning and debug logs tagged with the calling file's name and prefixed with the
 * caller's method and line, found through a stack trace. The caller details sit in shared static
 * fields that each call overwrites.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
	private static boolean enabled = true;
	static String fileName;
	static String methodName;
	static int lineNumber;

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Produces text such as "[onCreate:42]started" from the method name and line number that the
	 * last getMethodNames call stored.
	 */
	private static String createLog(String log) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append(methodName);
		buffer.append(":");
		buffer.append(lineNumber);
		buffer.append("]");
		buffer.append(log);
		return buffer.toString();
	}

	private static void getMethodNames(StackTraceElement[] sElements) {
		// Index 0 is the logging method that created the Throwable, so index 1 is the code that
		// called it.
		fileName = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	public static void logWarning(String log){
		if (isEnabled()){
			final Throwable throwable = new Throwable();
			getMethodNames(throwable.getStackTrace());
			Log.w(fileName, createLog(log));
		}
	}

	public static void logDebug(Object log) {
		if (isEnabled()) {
			final Throwable throwable = new Throwable();
			getMethodNames(throwable.getStackTrace());
			final CharSequence text = log != null ? log.toString() : "null";
			Log.d(fileName, createLog((String) text));
		}
	}
}
