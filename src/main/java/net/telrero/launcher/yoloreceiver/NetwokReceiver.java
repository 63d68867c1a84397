/*
 * Broadcast receiver that reports current network availability to a listener each time it fires.
 * Which broadcasts reach it depends on where it is registered.
 */
package net.telrero.launcher.yoloreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.NetworkUtils;
import unnamed.Logger;

/**
 * Notifies a listener whether the network is available when a broadcast is received.
 */
public class NetwokReceiver extends BroadcastReceiver {

    /**
     * Must be non-null, because onReceive calls it without a check.
     */
    private NetworkChangeListener listener;

    public NetwokReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public interface NetworkChangeListener {
        public void onNetWorkChange(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("NetworkUtils.isNetworkAvailable(context) " + NetworkUtils.isNetworkAvailable(context));
        // The intent's contents are ignored, and availability is read fresh from NetworkUtils
        // instead.
        listener.onNetWorkChange(NetworkUtils.isNetworkAvailable(context));
    }
}
