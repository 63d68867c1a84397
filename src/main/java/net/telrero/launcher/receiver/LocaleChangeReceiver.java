/*
 * On each broadcast it only obtains the app's shared preferences by LauncherApp's name in mode 0,
 * and does nothing else.
 */
package net.telrero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LauncherApp;

public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences(LauncherApp.getPreferencesName(), 0);
    }
}
