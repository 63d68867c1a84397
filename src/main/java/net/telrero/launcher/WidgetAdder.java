/*
 * An Activity with no behavior beyond Activity's own.
 */
package net.telrero.launcher;

import android.app.Activity;

public class WidgetAdder extends Activity {
}
