/*
 * Info-level Logcat logging, switched by one global mutable flag.
 */
package unnamed;

import android.util.Log;

public final class DebugLog2
{
    public static boolean enabled = true;


    public static void log(String name, String format)
    {
        if (enabled) Log.i(name, format);
    }
}
