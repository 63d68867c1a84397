/*
 * Template for activities: onCreate runs the subclass hooks in a fixed order (arguments from the
 * saved state, the layout id for setContentView, view lookup, then listeners), so views exist
 * before any listener is attached.
 */
package net.telrero.launcher.yoloactivity;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected abstract int getLayoutId();
    protected abstract void initArguments(Bundle savedInstanceState);
    protected abstract void initViews();
    protected abstract void initListeners();
}
