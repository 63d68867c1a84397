/*
 * Gives BaseActivity an empty beforeCreate so screens need not supply one.
 */
package net.telrero.launcher.yoloactivity.setting;

public abstract class YoloBaseActivity extends BaseActivity {

    @Override
    protected void beforeCreate() {

    }

}
