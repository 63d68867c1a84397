/*
 * Fixes the creation order for its subclasses: they fill in the abstract steps, and onCreate calls
 * them in sequence.
 */
package net.telrero.launcher.yoloactivity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract void beforeCreate();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // beforeCreate runs ahead of super.onCreate, and initData runs before setContentView, so
        // data exists before views are inflated and views exist before listeners and loading.
        beforeCreate();
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListeners();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
