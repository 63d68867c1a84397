/*
 * Requests a window with no title bar and then finishes in onCreate, so the activity closes as
 * soon as it starts.
 */
package net.telrero.tools.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import unnamed.Logger2;

public class BrightnessControlActivity extends Activity {

    private static final String TAG = Logger2.makeLogTag(BrightnessControlActivity.class);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        finish();
    }
}
