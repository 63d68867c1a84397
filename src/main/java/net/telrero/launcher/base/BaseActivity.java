/*
 * Activity base class whose two accessors each return the activity itself, typed once as a Context
 * and once as an Activity.
 */
package net.telrero.launcher.base;

import android.app.Activity;
import android.content.Context;

public class BaseActivity extends Activity {
    public Context asContext() {
        return this;
    }

    public Activity asActivity() {
        return this;
    }
}
