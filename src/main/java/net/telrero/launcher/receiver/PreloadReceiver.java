/*
 * Reads an optional workspace name from the intent, turns it into an XML resource id and has the
 * LauncherProvider load that workspace on a background thread. It does nothing when no provider is
 * available.
 */
package net.telrero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import net.telrero.launcher.LauncherProvider;

import unnamed.LauncherApp;

public class PreloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final LauncherProvider provider = LauncherApp.getProvider();
        if (provider != null) {
            // Declared final so the anonymous task can capture it.
            final int resourceId;
            String preloadName = intent.getStringExtra("net.telrero.launcher.action.EXTRA_WORKSPACE_NAME");
            // A missing or empty name gives 0, and getIdentifier also returns 0 when no resource
            // matches the name.
            if (!TextUtils.isEmpty(preloadName)) {
                resourceId = context.getResources()
                        .getIdentifier(preloadName, "xml", "net.telrero.launcher");
            } else {
                resourceId = 0;
            }

            // onReceive runs on the main thread, so the load is handed to the shared thread pool
            // and the receiver returns before it finishes.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    provider.loadWorkspace(resourceId);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
    }
}
